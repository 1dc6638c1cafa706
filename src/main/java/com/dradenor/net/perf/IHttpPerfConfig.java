package com.dradenor.net.perf;

/**
 * Settings of the request performance tracking (see HttpPerfManager.initConfig).
 */
public interface IHttpPerfConfig {
}
