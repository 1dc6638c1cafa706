/*
 * Pairs a snapshot source with an input stream that may be null.
 */
package com.syronix.router

import java.io.InputStream

class SnapshotResult internal constructor(val source: SnapshotSource, val inputStream: InputStream?)
