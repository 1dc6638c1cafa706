/*
 * Empty view model; it adds nothing to what BaseViewModel provides.
 */
package com.bridania.atp.viewmodel;

import com.bridania.atp.base.BaseViewModel;

public final class ViewPhotoModel extends BaseViewModel {

}
