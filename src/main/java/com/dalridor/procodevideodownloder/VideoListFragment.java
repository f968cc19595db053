package com.dalridor.procodevideodownloder;

import androidx.fragment.app.Fragment;

public class VideoListFragment extends Fragment {
    private int pos;

    public int getPos() {
        return pos;
    }

    public void deleteVideo(int position) {
    }

    public interface OnFragmentInteractionListener {
        void onVideoSelected();

        void onDeleteVideoResult(int position);
    }
}
