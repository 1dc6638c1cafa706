package com.bridania.atp.base;

import androidx.lifecycle.ViewModel;

/**
 * 自定义 ViewModel 基类
 */
public abstract class BaseViewModel extends ViewModel {

}
