// Stand-in for JetpackMvvm's BaseViewModel: the view-model base of the app's pages.
package me.hgj.jetpackmvvm.base.viewmodel

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel()
