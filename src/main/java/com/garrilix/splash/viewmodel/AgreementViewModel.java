/*
 * Adds no members to BaseViewModel; all its behaviour is inherited.
 */
package com.garrilix.splash.viewmodel;

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel;

public class AgreementViewModel extends BaseViewModel {
}
