/*
 * Minimal fragment that only inflates fragment_base without attaching it to the container, since
 * the fragment manager does the attaching. It holds no state.
 */
package com.zenrodor.gameacceleratorpro.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zenrodor.gameacceleratorpro.R;

public class BaseFragment extends Fragment {

    public BaseFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_base, container, false);
    }
}
