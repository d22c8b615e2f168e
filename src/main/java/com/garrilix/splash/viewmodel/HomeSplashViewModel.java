/*
 * Declares nothing of its own; everything comes from BaseViewModel.
 */
package com.garrilix.splash.viewmodel;

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel;

public class HomeSplashViewModel extends BaseViewModel {
}
