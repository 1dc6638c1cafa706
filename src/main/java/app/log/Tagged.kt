package app.log

import logging.Logger2

/** The app's logger for this string as its tag. */
fun String.tagged(): Logger2 = Logger2.getLogger(this)
