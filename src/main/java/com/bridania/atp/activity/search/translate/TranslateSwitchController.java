/*
 * Shows the English translate switcher only for quiz type 10 and holds the current capture mode,
 * which starts as translate. attach stores the view and must run before updateVisibility, which
 * uses switcherView directly.
 */
package com.bridania.atp.activity.search.translate;

import android.app.Activity;
import android.view.View;

public class TranslateSwitchController {
    public EnglishTranslateSwitcherView switcherView;
    public TakePictureMode mode = TakePictureMode.TAKE_PICTURE_TRANSLATE;

    public void attach(Activity activity, EnglishTranslateSwitcherView view, int quizType) {
        switcherView = view;
        updateVisibility(quizType);
    }

    public void updateVisibility(int quizType) {
        int visibility = quizType == 10 ? View.VISIBLE : View.GONE;
        switcherView.setVisibility(visibility);
    }

}
