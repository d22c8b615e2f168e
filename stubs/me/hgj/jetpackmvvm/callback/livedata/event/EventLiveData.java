// Stand-in for JetpackMvvm's EventLiveData: a LiveData of events, observed for a fragment's view or
// an activity; an observer registered later does not receive an event set before it.
package me.hgj.jetpackmvvm.callback.livedata.event;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

public class EventLiveData<T> extends MutableLiveData<T> {
    private int version;

    @Override
    public void setValue(T value) {
        version++;
        super.setValue(value);
    }

    public void observeInFragment(Fragment fragment, Observer<T> observer) {
        observeFrom(fragment.getViewLifecycleOwner(), observer);
    }

    public void observeInActivity(AppCompatActivity activity, Observer<T> observer) {
        observeFrom(activity, observer);
    }

    private void observeFrom(LifecycleOwner owner, Observer<T> observer) {
        int since = version;
        observe(owner, value -> {
            if (version > since) {
                observer.onChanged(value);
            }
        });
    }
}
