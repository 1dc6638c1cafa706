/*
 * Supplies default handling for web page chrome events, such as file choosers, JavaScript dialogs,
 * console output, storage quotas and permission prompts, using this package's own callback types.
 * Most methods do nothing or return a fixed value, so a subclass overrides only the events it
 * needs. A few complete the callback they are given, so it is never left pending. Permission
 * requests are granted or denied as a whole, based on the app's camera and microphone permissions.
 */
package com.syronix.common.web;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.PermissionRequest;

import androidx.core.content.ContextCompat;

import app.net.config.AppContextHolder;

public class ChromeClientAdapter {
	public boolean onShowFileChooser(WebView webView,
									 UploadValueCallback<Uri[]> filePathCallback,
									 FileChooserParams fileChooserParams) {
		return false;
	}

	/**
	 * Completes the callback with null, reporting that no file was chosen.
	 */
	@Deprecated
	public void openFileChooser(UploadValueCallback<Uri> uploadMsg,
								String acceptType,
								String capture) {
		uploadMsg.onReceiveValue(null);
	}

	public void onGetVisitedHistory(UploadValueCallback<String[]> callback) {
	}

	public Bitmap getDefaultVideoPoster() {
		return null;
	}

	public View getVideoLoadingProgressView() {
		return null;
	}

	public boolean onCreateWindow(WebView view, boolean isDialog,
								  boolean isUserGesture, Message resultMsg) {
		return false;
	}

	public void onHideCustomView() {
	}

	public void onShowCustomView(View view, CustomViewCallback callback) {
	}

	@Deprecated
	public void onShowCustomView(View view, int requestedOrientation,
								 CustomViewCallback callback) {
	}

	public void onGeolocationPermissionsShowPrompt(String origin, android.webkit.GeolocationPermissions.Callback
			callback) {
	}

	public void onGeolocationPermissionsHidePrompt() {
	}

	public boolean onJsAlert(WebView view, String url, String message, JsResult
			result) {
		return false;
	}

	public boolean onJsConfirm(WebView view, String url, String message, JsResult
			result) {
		return false;
	}

	public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult
			result) {
		return false;
	}

	public boolean onJsPrompt(WebView view, String url, String message,
							  String defaultValue, JsPromptResult result) {
		return false;
	}

	/**
	 * Returns true, so by default JavaScript dialogs count as enabled.
	 */
	@Deprecated
	public boolean isJsDialogEnabled() {
		return true;
	}

	public void onRequestFocus(WebView view) {
	}

	public void onCloseWindow(WebView window) {
	}

	@Deprecated
	public void onConsoleMessage(String message, int lineNumber, String sourceID) {
	}

	/**
	 * Unpacks the message into the deprecated three-argument overload, so a subclass that
	 * overrides only that older form still receives console output; the result is always false.
	 */
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		onConsoleMessage(consoleMessage.getMessage(), consoleMessage
				.getLineNumber(), consoleMessage.getSourceId());
		return false;
	}

	@Deprecated
	public void onExceededDatabaseQuota(String url, String databaseIdentifier,
										long currentQuota, long estimatedSize,
										long totalUsedQuota,
										QuotaUpdater quotaUpdater) {
		// Passes back the current quota unchanged, so the extra space in estimatedSize is never
		// granted.
		quotaUpdater.updateQuota(currentQuota);
	}

	public void onReceivedTouchIconUrl(WebView view, String url,
									   boolean precomposed) {
	}

	@Deprecated
	public void onReachedMaxAppCacheSize(long spaceNeeded,
										 long totalUsedQuota,
										 QuotaUpdater quotaUpdater) {
		// Sets the quota to the space already in use, which grants nothing of spaceNeeded.
		quotaUpdater.updateQuota(totalUsedQuota);
	}

	public void onProgressChanged(WebView view, int newProgress) {
	}

	public void onReceivedTitle(WebView view, String title) {
	}

	public void onReceivedIcon(WebView view, Bitmap icon) {
	}

	/**
	 * Grants or denies the whole request at once. Resources other than video and audio capture are
	 * granted along with the rest whenever both checks pass.
	 */
	public void onPermissionRequest(PermissionRequest2 request) {
		final String[] requestedResources = request.getResources();
		// A flag stays false when its resource is not requested, which makes that permission check
		// pass below.
		boolean needVideo = false;
		boolean needAudio = false;

		// 仅处理Video及Audio的请求
		for (String permission : requestedResources) {
			if (permission.equals(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
				needVideo = true;
			} else if (permission.equals(PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
				needAudio = true;
			}
		}

		// 检查APP是否允许video的权限
		boolean videoAuthorized = !needVideo || ContextCompat.checkSelfPermission(AppContextHolder.getContext(), Manifest.permission.CAMERA)
				== PackageManager.PERMISSION_GRANTED;

		// 检查APP是否允许audio的权限
		boolean audioAuthorized = !needAudio || ContextCompat.checkSelfPermission(AppContextHolder.getContext(), Manifest.permission.RECORD_AUDIO)
				== PackageManager.PERMISSION_GRANTED;

		// Example: a request for video and audio where CAMERA is granted but RECORD_AUDIO is not
		// fails the audio check, so both are denied. A request for neither resource is granted as
		// it stands.
		if (videoAuthorized && audioAuthorized) {
			request.grant(requestedResources);
		} else {
			request.deny();
		}
	}

	public void onPermissionRequestCanceled(PermissionRequest2 request) {
	}

	public abstract static class FileChooserParams {

		public abstract Intent createIntent();

		public abstract String[] getAcceptTypes();
	}

	public interface CustomViewCallback {

		public void onCustomViewHidden();
	}


}
