/*
 * Final SplashActivity subclass without members; it behaves exactly like SplashActivity.
 */
package com.bridania.atp.activity.splash;

import com.bridania.atp.activity.SplashActivity;

public final class SplashThemeFourActivity extends SplashActivity {
}
