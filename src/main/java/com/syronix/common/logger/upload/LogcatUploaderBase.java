package com.syronix.common.logger.upload;

public abstract class LogcatUploaderBase {
}
