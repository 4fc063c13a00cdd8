/*
 * Inflates a layout with a text area and a rotating image, and stretches one view to the usable
 * screen height. It exposes startAnim and stopAnim so the host can drive the RotateAnimView.
 * startAnim also fills in the text.
 */
package ej.easyfone.easynote.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.R;

import ej.easyfone.easynote.Utils.NoteUtils;
import ej.easyfone.easynote.view.RotateAnimView;

public class AdFragment extends Fragment{
    private View view;
    private TextView textView;
    private RotateAnimView rotateAnimView;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.exo_playback_control_view,container,false);
        View rename_text = view.findViewById(ej.easyjoy.easynote.R.id.rename_text);
        // The minimum height is the screen height minus the title height. For example, 1920 minus
        // a title dimension of 144.0 px gives 1776. The float from getDimension is truncated to an
        // int.
        rename_text.setMinimumHeight(NoteUtils.getHeight(getActivity()) - (int)getResources().getDimension(ej.easyjoy.easynote.R.dimen.title_height));
        textView = (TextView) view.findViewById(ej.easyjoy.easynote.R.id.menu_area);
        rotateAnimView = (RotateAnimView) view.findViewById(R.id.rew);
        rotateAnimView.setImageResource(ej.easyjoy.easynote.R.mipmap.rotate_anim_img);
        return view;
    }

    public void startAnim(){
        // Before onCreateView runs, rotateAnimView is null, so both anim methods do nothing. The
        // text is set only when the animation starts.
        if(rotateAnimView != null) {
            rotateAnimView.startRotateAnim();
            textView.setText(getResources().getString(ej.easyjoy.easynote.R.string.june));
        }
    }

    public void stopAnim(){
        if(rotateAnimView != null){
            rotateAnimView.stopRotateAnim();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("AdFragment","onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("AdFragment","onPause");
    }
}
