/*
 * A full-screen popup menu that fans out text-note, voice-note and check-list buttons above a
 * spinning close button, then starts the chosen editor. onCreate lets content draw under the
 * system bars and picks each icon from the current theme's resFrom value. It spins the close
 * button open and, 100 ms later, calls showNoteButtons to raise the three buttons by growing their
 * bottom margins. Tapping outside, pressing back or tapping close runs closeMenu(true), which
 * reverses both animations and finishes once the spin ends. Tapping a button starts its editor and
 * calls closeMenu(false), which finishes at once.
 */
package ej.easyfone.easynote.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ej.easyfone.easynote.Utils.StatusBarUtils;
import ej.easyfone.easynote.Utils.ThemeUtils;
import ej.easyfone.easynote.common.DebouncedClickListener;
import ej.easyfone.easynote.view.AddNoteIconWithText;
import ej.easyjoy.easynote.cn.R;
import ej.xnote.ThemeSupport;
import ej.xnote.ui.easynote.home.CheckListActivity;
import ej.xnote.ui.easynote.home.NewNoteVoiceActivity;
import ej.xnote.ui.easynote.home.NoteEditActivity;

public class AddNoteActivity extends Activity {
    private AddNoteIconWithText addTextNote;
    private AddNoteIconWithText addVoiceNote;
    private AddNoteIconWithText addCheckList;

    private ImageView closeButton;
    /**
     * The closing spin started by closeMenu(true). It stays null until the menu first closes with
     * animation, and onBackPressed reads it to detect a close already under way.
     */
    private ValueAnimator animator;
    /**
     * Runs every delayed task on the main thread, so onDestroy can drop any still pending with a
     * single call.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onBackPressed() {
        // Back presses are ignored while the closing spin runs, so a second close animation is
        // never started over the first.
        if (animator != null && animator.isRunning()) {
            return;
        }
        // Clears the outer area's background at once, while the buttons are still animating
        // closed.
        findViewById(R.id.outside_new_note).setBackground(null);
        closeMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate to turn off the default opening transition, so the popup
        // appears in place.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        // On API 21 and up, content is laid out behind the status and navigation bars, and the
        // status bar uses dark icons for its white colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        StatusBarUtils.setStatusBarColor(this, ej.easyjoy.common.R.color.white);
        setContentView(R.layout.popup_add_note);
        findViewById(R.id.outside_new_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.outside_new_note).setBackground(null);
                closeMenu(true);
            }
        });
        String resFrom = ThemeSupport.Companion.getInstance().getThemeData().getResFrom();
        addTextNote = findViewById(R.id.add_text_note);
        // Each button starts invisible and is shown by showNoteButtons once its margin animation
        // is under way.
        addTextNote.setVisibility(View.INVISIBLE);
        // ThemeUtils turns the index (1, 2 or 3 for the three buttons) together with resFrom into
        // the icon resource.
        addTextNote.setIconAndText(ThemeUtils.getAddIconRes(1, resFrom)
                , getResources().getString(R.string.text));

        addVoiceNote = findViewById(R.id.add_voice_note);
        addVoiceNote.setVisibility(View.INVISIBLE);
        addVoiceNote.setIconAndText(ThemeUtils.getAddIconRes(2, resFrom)
                , getResources().getString(R.string.record));

        addCheckList = findViewById(R.id.add_check_list);
        addCheckList.setVisibility(View.INVISIBLE);
        addCheckList.setIconAndText(ThemeUtils.getAddIconRes(3, resFrom)
                , getResources().getString(R.string.check_list));

        closeButton = findViewById(R.id.close_add_note);
        closeButton.setImageResource(ThemeUtils.getCloseIconRes(resFrom));
        // The close button accepts no taps until the opening spin's end listener re-enables it, so
        // a close cannot start halfway through that spin.
        closeButton.setClickable(false);
        closeButton.setOnClickListener(new DebouncedClickListener(0) {
            @Override
            protected void rejectFirstClick(View v) {
                Log.e("huajie", "addNote close rejectFirstClick");
                findViewById(R.id.outside_new_note).setBackground(null);
                closeMenu(true);
            }
        });

        // The fan-out is delayed by 100 ms, the same length as the opening spin below, so it
        // starts as the spin finishes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showNoteButtons();
            }
        }, 100);

        // This local variable hides the field, so onBackPressed never sees the opening spin. The
        // button turns from 0 to 225 degrees over 100 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 225);
        animator.setDuration(100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (float) animation.getAnimatedValue();
                closeButton.setRotation(value);
            }
        });
        animator.start();
        // Added after start(), but onAnimationEnd still fires because the animation ends on a
        // later frame.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                closeButton.setClickable(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        addTextNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A zero delay moves the launch to the next pass of the main loop, so it runs
                // after this click handler has returned.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(AddNoteActivity.this, NoteEditActivity.class);
                        intent.putExtra("add_note", true);
                        startActivityForResult(intent, 10003);
                        overridePendingTransition(R.anim.in_from_right , R.anim.out_to_left);
                        addTextNote.onClicked();
                        // Finishes the popup right after the editor starts, so backing out of the
                        // editor does not show this menu again.
                        closeMenu(false);
                        trackAction("new note");
                    }
                }, 0);
            }
        });
        addVoiceNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(AddNoteActivity.this, NewNoteVoiceActivity.class);
                        intent.putExtra("add_note", true);
                        startActivityForResult(intent, 10004);
                        overridePendingTransition(R.anim.in_from_right , R.anim.out_to_left);
                        addVoiceNote.onClicked();
                        closeMenu(false);
                        trackAction("record note:");
                    }
                }, 0);
            }
        });
        addCheckList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(AddNoteActivity.this, CheckListActivity.class);
                        intent.putExtra("add_note", true);
                        startActivityForResult(intent, 10009);
                        overridePendingTransition(R.anim.in_from_right , R.anim.out_to_left);
                        addCheckList.onClicked();
                        closeMenu(false);
                        trackAction("check list note:");
                    }
                }, 0);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        addTextNote.clearAnimation();
        addCheckList.clearAnimation();
        addVoiceNote.clearAnimation();
        // Pending tasks are removed so that none, such as the 100 ms fan-out, touches views after
        // the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the popup by any route, including launching an editor, finishes it without
        // animation.
        closeMenu(false);
    }

    /**
     * Animates a value from 0 to the add_note_flower height over 100 ms and sets the three bottom
     * margins to base plus one, two and three times that value, so the buttons spread out evenly.
     * For example, with a base of 40 px and a height of 60 px, they end at 100, 160 and 220 px.
     */
    private void showNoteButtons() {
        final int baseBottomMargin = (int) getResources().getDimension(R.dimen.add_new_close_new);
        int height = (int) getResources().getDimension(R.dimen.add_note_flower);
        ValueAnimator animator = ValueAnimator.ofInt(0, height);
        animator.setDuration(100);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                FrameLayout.LayoutParams params =
                        (FrameLayout.LayoutParams) addTextNote.getLayoutParams();
                params.bottomMargin = baseBottomMargin + value;
                addTextNote.setLayoutParams(params);

                params = (FrameLayout.LayoutParams) addVoiceNote.getLayoutParams();
                params.bottomMargin = baseBottomMargin + value * 2;
                addVoiceNote.setLayoutParams(params);
                params = (FrameLayout.LayoutParams) addCheckList.getLayoutParams();
                params.bottomMargin = baseBottomMargin + value * 3;
                addCheckList.setLayoutParams(params);
            }
        });
        animator.start();

        // Visibility is switched on in a posted task, after the margin animation has been started.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                addTextNote.setVisibility(View.VISIBLE);
                addVoiceNote.setVisibility(View.VISIBLE);
                addCheckList.setVisibility(View.VISIBLE);
            }
        }, 0);
    }

    //关闭添加菜单
    public void closeMenu(boolean isAnimated) {
        // The close spin sets the rotation to 270 minus a value that runs from 0 to 225 over 250
        // ms. The icon therefore turns from 270 down to 45 degrees, and when the spin ends the
        // listener hides the views and finishes the activity.
        if (isAnimated) {
            animator = ValueAnimator.ofInt(0, 225);
            animator.setDuration(250);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    closeButton.setRotation(270 - value);
                    getResources().getDimension(R.dimen.new_note_height);
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    closeButton.setVisibility(View.INVISIBLE);
                    addTextNote.setVisibility(View.INVISIBLE);
                    addVoiceNote.setVisibility(View.INVISIBLE);
                    addCheckList.setVisibility(View.INVISIBLE);
                    // Finishing happens only here, after the 250 ms spin, so the popup stays on
                    // screen until the buttons have collapsed. The exit uses add_note_finish_anim.
                    overridePendingTransition(-1, R.anim.add_note_finish_anim);
                    AddNoteActivity.super.finish();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();

            // The margins shrink from the add_note_flower height to 0 over 220 ms, which is inside
            // the 250 ms spin. The extra 20 px gives every button the same final margin: with a
            // base of 40 px and a height of 60 px, they start at 120, 180 and 240 px and all end
            // at 60 px.
            final int margin = 20;
            final int baseBottomMargin = (int) getResources().getDimension(R.dimen.add_new_close_new);
            int height = (int) getResources().getDimension(R.dimen.add_note_flower);
            ValueAnimator textAnimator = ValueAnimator.ofInt(height, 0);
            textAnimator.setDuration(220);
            textAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) addTextNote.getLayoutParams();
                    params.bottomMargin = baseBottomMargin + margin + value;
                    addTextNote.setLayoutParams(params);

                    params = (FrameLayout.LayoutParams) addVoiceNote.getLayoutParams();
                    params.bottomMargin = baseBottomMargin + margin + value * 2;
                    addVoiceNote.setLayoutParams(params);
                    params = (FrameLayout.LayoutParams) addCheckList.getLayoutParams();
                    params.bottomMargin = baseBottomMargin + margin + value * 3;
                    addCheckList.setLayoutParams(params);
                }
            });
            textAnimator.start();
        } else {
            // The non-animated path finishes at once. onPause and the three editor launches use
            // it.
            finish();
        }

    }
    /**
     * Packs the action label into a Bundle under the key "Action".
     */
    protected void trackAction(String action) {
        Bundle bundle = new Bundle();
        bundle.putString("Action", action);
    }
}
