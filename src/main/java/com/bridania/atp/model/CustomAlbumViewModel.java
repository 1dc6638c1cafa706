/*
 * Declares a final BaseViewModel subclass that adds no fields or methods.
 */
package com.bridania.atp.model;

import com.bridania.atp.base.BaseViewModel;

public final class CustomAlbumViewModel extends BaseViewModel {
}
