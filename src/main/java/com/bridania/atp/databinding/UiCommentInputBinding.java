/*
 * Provides typed fields for the required children of one inflated layout whose root is a
 * FrameLayout. Both inflate overloads lead to bind, which resolves every child id inside a labeled
 * block in the same order as the fields. Only after every lookup succeeds does bind cast the root
 * and call the constructor, which copies each argument into the field of the same name. The
 * one-argument inflate forwards to the three-argument one with no parent. Callers read the public
 * fields directly; nothing is reassigned after construction.
 */
package com.bridania.atp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridania.atp.R;
import com.bridania.atp.common.emoji.EmojiSelectorView;
import com.bridania.atp.views.at.SelectionEditText;

/**
 * Binds the 53 child views of the comment input layout under a FrameLayout root; all fields are
 * final and non-null after bind.
 */
public final class UiCommentInputBinding implements ViewBinding {
  /**
   * This is the layout's root and is what getRoot returns. It is not the view held in the field
   * named root.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * addImage through disableSend are six ConstraintLayout children, and bind finds them first, in
   * this order.
   */
  @NonNull
  public final ConstraintLayout addImage;

  @NonNull
  public final ConstraintLayout commentInputAt;

  @NonNull
  public final ConstraintLayout disableAt;

  @NonNull
  public final ConstraintLayout disableHasImage;

  @NonNull
  public final ConstraintLayout disableNoHasImage;

  @NonNull
  public final ConstraintLayout disableSend;

  /**
   * Declared as the custom EmojiSelectorView, so bind fails with ClassCastException if the view at
   * its id is of another class.
   */
  @NonNull
  public final EmojiSelectorView emojiViewpager;

  /**
   * SelectionEditText is a custom type, and bind assigns it straight from the lookup, so the
   * layout must declare that class or a subclass at this id.
   */
  @NonNull
  public final SelectionEditText etComment;

  /**
   * ivInputAt, ivInputAtDisable, ivInputIcon and ivInputIconDisable are four distinct required
   * ImageViews, each with its own id, so none may be left out of the layout.
   */
  @NonNull
  public final ImageView ivInputAt;

  @NonNull
  public final ImageView ivInputAtDisable;

  @NonNull
  public final ImageView ivInputIcon;

  @NonNull
  public final ImageView ivInputIconDisable;

  /**
   * loadingContainer, loadingView, normalView, notFinishTaskContainer and notFinishTaskView are
   * only held here. Nothing in this class changes their visibility or content.
   */
  @NonNull
  public final FrameLayout loadingContainer;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final LinearLayout normalView;

  @NonNull
  public final FrameLayout notFinishTaskContainer;

  @NonNull
  public final LinearLayout notFinishTaskView;

  @NonNull
  public final FrameLayout paddingFrame;

  /**
   * This is the only field typed as plain View, so any view class at this id satisfies bind.
   */
  @NonNull
  public final View paddingView;

  @NonNull
  public final LinearLayout root;

  /**
   * rvAt and rvContent are bound as bare RecyclerViews; this class sets no adapter or layout
   * manager on them.
   */
  @NonNull
  public final RecyclerView rvAt;

  @NonNull
  public final RecyclerView rvContent;

  /**
   * tvAt through tvTips are ten required TextViews. Renaming one means changing the field, the
   * constructor parameter and the matching bind local together, because the constructor call
   * passes them by position.
   */
  @NonNull
  public final TextView tvAt;

  @NonNull
  public final TextView tvAtDisable;

  @NonNull
  public final TextView tvHasImageSend;

  @NonNull
  public final TextView tvHasImageSendDiable;

  @NonNull
  public final TextView tvHasImageTip;

  @NonNull
  public final TextView tvInputIcon;

  @NonNull
  public final TextView tvInputIconDisable;

  @NonNull
  public final TextView tvNoHasImageSend;

  @NonNull
  public final TextView tvNoHasImageTip;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final ConstraintLayout constraintLayout1;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  @NonNull
  public final ConstraintLayout constraintLayout4;

  @NonNull
  public final ConstraintLayout constraintLayout5;

  @NonNull
  public final ConstraintLayout constraintLayout6;

  /**
   * frameLayout1 to frameLayout3 are FrameLayout children, separate from the FrameLayout root held
   * in rootView.
   */
  @NonNull
  public final FrameLayout frameLayout1;

  @NonNull
  public final FrameLayout frameLayout2;

  @NonNull
  public final FrameLayout frameLayout3;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout linearLayout4;

  /**
   * recyclerView1 and recyclerView2 are separate from rvAt and rvContent, and all four must exist.
   */
  @NonNull
  public final RecyclerView recyclerView1;

  @NonNull
  public final RecyclerView recyclerView2;

  /**
   * textView1, textView2, textView6 and textView9 are bound by named ids. Any other view in the
   * layout is not reachable through this binding.
   */
  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView9;

  /**
   * Parameters follow the field order, and bind passes them by position. Since many neighbours
   * share a type, swapping two TextView or ConstraintLayout arguments still compiles and silently
   * binds the wrong views.
   */
  public UiCommentInputBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout addImage,
      @NonNull ConstraintLayout commentInputAt, @NonNull ConstraintLayout disableAt,
      @NonNull ConstraintLayout disableHasImage, @NonNull ConstraintLayout disableNoHasImage,
      @NonNull ConstraintLayout disableSend, @NonNull EmojiSelectorView emojiViewpager,
      @NonNull SelectionEditText etComment, @NonNull ImageView ivInputAt,
      @NonNull ImageView ivInputAtDisable, @NonNull ImageView ivInputIcon,
      @NonNull ImageView ivInputIconDisable, @NonNull FrameLayout loadingContainer,
      @NonNull LinearLayout loadingView, @NonNull LinearLayout normalView,
      @NonNull FrameLayout notFinishTaskContainer, @NonNull LinearLayout notFinishTaskView,
      @NonNull FrameLayout paddingFrame, @NonNull View paddingView, @NonNull LinearLayout root,
      @NonNull RecyclerView rvAt, @NonNull RecyclerView rvContent, @NonNull TextView tvAt,
      @NonNull TextView tvAtDisable, @NonNull TextView tvHasImageSend,
      @NonNull TextView tvHasImageSendDiable, @NonNull TextView tvHasImageTip,
      @NonNull TextView tvInputIcon, @NonNull TextView tvInputIconDisable,
      @NonNull TextView tvNoHasImageSend, @NonNull TextView tvNoHasImageTip,
      @NonNull TextView tvTips,
      @NonNull ConstraintLayout constraintLayout1,
      @NonNull ConstraintLayout constraintLayout2,
      @NonNull ConstraintLayout constraintLayout3,
      @NonNull ConstraintLayout constraintLayout4,
      @NonNull ConstraintLayout constraintLayout5,
      @NonNull ConstraintLayout constraintLayout6,
      @NonNull FrameLayout frameLayout1,
      @NonNull FrameLayout frameLayout2,
      @NonNull FrameLayout frameLayout3,
      @NonNull ImageView imageView2,
      @NonNull ImageView imageView3,
      @NonNull ImageView imageView4,
      @NonNull LinearLayout linearLayout1,
      @NonNull LinearLayout linearLayout3,
      @NonNull LinearLayout linearLayout4,
      @NonNull RecyclerView recyclerView1,
      @NonNull RecyclerView recyclerView2,
      @NonNull TextView textView1,
      @NonNull TextView textView2,
      @NonNull TextView textView6,
      @NonNull TextView textView9) {
    // Each argument is stored as given, with no null check, so a direct caller that bypasses bind
    // must honour the @NonNull contracts itself.
    this.rootView = rootView;
    this.addImage = addImage;
    this.commentInputAt = commentInputAt;
    this.disableAt = disableAt;
    this.disableHasImage = disableHasImage;
    this.disableNoHasImage = disableNoHasImage;
    this.disableSend = disableSend;
    this.emojiViewpager = emojiViewpager;
    this.etComment = etComment;
    this.ivInputAt = ivInputAt;
    this.ivInputAtDisable = ivInputAtDisable;
    this.ivInputIcon = ivInputIcon;
    this.ivInputIconDisable = ivInputIconDisable;
    this.loadingContainer = loadingContainer;
    this.loadingView = loadingView;
    this.normalView = normalView;
    this.notFinishTaskContainer = notFinishTaskContainer;
    this.notFinishTaskView = notFinishTaskView;
    this.paddingFrame = paddingFrame;
    this.paddingView = paddingView;
    this.root = root;
    this.rvAt = rvAt;
    this.rvContent = rvContent;
    this.tvAt = tvAt;
    this.tvAtDisable = tvAtDisable;
    this.tvHasImageSend = tvHasImageSend;
    this.tvHasImageSendDiable = tvHasImageSendDiable;
    this.tvHasImageTip = tvHasImageTip;
    this.tvInputIcon = tvInputIcon;
    this.tvInputIconDisable = tvInputIconDisable;
    this.tvNoHasImageSend = tvNoHasImageSend;
    this.tvNoHasImageTip = tvNoHasImageTip;
    this.tvTips = tvTips;
    this.constraintLayout1 = constraintLayout1;
    this.constraintLayout2 = constraintLayout2;
    this.constraintLayout3 = constraintLayout3;
    this.constraintLayout4 = constraintLayout4;
    this.constraintLayout5 = constraintLayout5;
    this.constraintLayout6 = constraintLayout6;
    this.frameLayout1 = frameLayout1;
    this.frameLayout2 = frameLayout2;
    this.frameLayout3 = frameLayout3;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.linearLayout1 = linearLayout1;
    this.linearLayout3 = linearLayout3;
    this.linearLayout4 = linearLayout4;
    this.recyclerView1 = recyclerView1;
    this.recyclerView2 = recyclerView2;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView6 = textView6;
    this.textView9 = textView9;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Narrows the View return type of ViewBinding to FrameLayout, matching the cast done in bind.
    return rootView;
  }

  @NonNull
  public static UiCommentInputBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root gets no LayoutParams from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiCommentInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout root rather than parent. bind
    // needs that root to cast it to FrameLayout and to search below it.
    View root = inflater.inflate(2131493528, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true. addView here gives the same
      // attachment the inflater would have made.
      parent.addView(root);
    }
    // bind runs after any attachment, so when a child is absent it throws while the root is
    // already inside parent.
    return bind(root);
  }

  /**
   * Finds all 53 children in a fixed order and builds the binding. On the first missing one it
   * throws NullPointerException naming that id's resource, and no later ids are checked.
   */
  @NonNull
  public static UiCommentInputBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in "id".
    int id;
    // The lookups do not depend on each other; their order only decides which id ends up in the
    // message. For example, if addImage and tvTips were both absent, addImage's id is reported
    // because it is tried first.
    missingId: {
      // Each lookup searches only the descendants of rootView, never rootView itself.
      id = 2131296580;
      ConstraintLayout addImage = ViewBindings.findChildViewById(rootView, id);
      if (addImage == null) {
        break missingId;
      }

      // Every step stores the id before the lookup. That order matters: it makes the throw below
      // report this id rather than the one checked before it.
      id = 2131296581;
      ConstraintLayout commentInputAt = ViewBindings.findChildViewById(rootView, id);
      if (commentInputAt == null) {
        break missingId;
      }

      id = 2131296582;
      ConstraintLayout disableAt = ViewBindings.findChildViewById(rootView, id);
      if (disableAt == null) {
        break missingId;
      }

      id = 2131296583;
      ConstraintLayout disableHasImage = ViewBindings.findChildViewById(rootView, id);
      if (disableHasImage == null) {
        break missingId;
      }

      id = 2131296584;
      ConstraintLayout disableNoHasImage = ViewBindings.findChildViewById(rootView, id);
      if (disableNoHasImage == null) {
        break missingId;
      }

      id = 2131296585;
      ConstraintLayout disableSend = ViewBindings.findChildViewById(rootView, id);
      if (disableSend == null) {
        break missingId;
      }

      id = 2131296771;
      EmojiSelectorView emojiViewpager = ViewBindings.findChildViewById(rootView, id);
      if (emojiViewpager == null) {
        break missingId;
      }

      id = 2131296793;
      SelectionEditText etComment = ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
        break missingId;
      }

      // Four ImageView lookups follow. A view of another class at any of these ids ends bind with
      // ClassCastException, not with the missing-view message.
      id = 2131297094;
      ImageView ivInputAt = ViewBindings.findChildViewById(rootView, id);
      if (ivInputAt == null) {
        break missingId;
      }

      id = 2131297113;
      ImageView ivInputAtDisable = ViewBindings.findChildViewById(rootView, id);
      if (ivInputAtDisable == null) {
        break missingId;
      }

      id = 2131297118;
      ImageView ivInputIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivInputIcon == null) {
        break missingId;
      }

      id = 2131297147;
      ImageView ivInputIconDisable = ViewBindings.findChildViewById(rootView, id);
      if (ivInputIconDisable == null) {
        break missingId;
      }

      // loadingContainer and notFinishTaskContainer are cast to FrameLayout, while loadingView,
      // normalView and notFinishTaskView are cast to LinearLayout. A layout that swaps those
      // classes fails here with ClassCastException.
      id = 2131297877;
      FrameLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = 2131297890;
      LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = 2131297895;
      LinearLayout normalView = ViewBindings.findChildViewById(rootView, id);
      if (normalView == null) {
        break missingId;
      }

      id = 2131297897;
      FrameLayout notFinishTaskContainer = ViewBindings.findChildViewById(rootView, id);
      if (notFinishTaskContainer == null) {
        break missingId;
      }

      id = 2131297898;
      LinearLayout notFinishTaskView = ViewBindings.findChildViewById(rootView, id);
      if (notFinishTaskView == null) {
        break missingId;
      }

      id = 2131297922;
      FrameLayout paddingFrame = ViewBindings.findChildViewById(rootView, id);
      if (paddingFrame == null) {
        break missingId;
      }

      id = 2131297952;
      // This lookup has no class constraint, so only a missing id can make it fail.
      View paddingView = ViewBindings.findChildViewById(rootView, id);
      if (paddingView == null) {
        break missingId;
      }

      id = 2131298275;
      // This is a child of rootView found by id, so a LinearLayout with this id must exist below
      // the FrameLayout root. getRoot never returns it.
      LinearLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = 2131298288;
      RecyclerView rvAt = ViewBindings.findChildViewById(rootView, id);
      if (rvAt == null) {
        break missingId;
      }

      id = 2131298335;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      // Ten TextView lookups follow in field order. Keeping this order in step with the fields
      // makes the reported id match the first absent field.
      id = 2131298693;
      TextView tvAt = ViewBindings.findChildViewById(rootView, id);
      if (tvAt == null) {
        break missingId;
      }

      id = 2131298709;
      TextView tvAtDisable = ViewBindings.findChildViewById(rootView, id);
      if (tvAtDisable == null) {
        break missingId;
      }

      id = 2131298710;
      TextView tvHasImageSend = ViewBindings.findChildViewById(rootView, id);
      if (tvHasImageSend == null) {
        break missingId;
      }

      id = 2131298711;
      TextView tvHasImageSendDiable = ViewBindings.findChildViewById(rootView, id);
      if (tvHasImageSendDiable == null) {
        break missingId;
      }

      id = 2131298712;
      TextView tvHasImageTip = ViewBindings.findChildViewById(rootView, id);
      if (tvHasImageTip == null) {
        break missingId;
      }

      id = 2131298713;
      TextView tvInputIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvInputIcon == null) {
        break missingId;
      }

      id = 2131298714;
      TextView tvInputIconDisable = ViewBindings.findChildViewById(rootView, id);
      if (tvInputIconDisable == null) {
        break missingId;
      }

      id = 2131298715;
      TextView tvNoHasImageSend = ViewBindings.findChildViewById(rootView, id);
      if (tvNoHasImageSend == null) {
        break missingId;
      }

      id = 2131298716;
      TextView tvNoHasImageTip = ViewBindings.findChildViewById(rootView, id);
      if (tvNoHasImageTip == null) {
        break missingId;
      }

      id = 2131298717;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // From here on the ids are named R constants, checked after all the numeric ids above.
      // Unlike a numeric id, a constant that the layout no longer defines stops compilation
      // instead of failing at run time.
      id = R.id.constraintLayout1;
      ConstraintLayout constraintLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout1 == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.constraintLayout3;
      ConstraintLayout constraintLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout3 == null) {
        break missingId;
      }

      id = R.id.constraintLayout4;
      ConstraintLayout constraintLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout4 == null) {
        break missingId;
      }

      id = R.id.constraintLayout5;
      ConstraintLayout constraintLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout5 == null) {
        break missingId;
      }

      id = R.id.constraintLayout6;
      ConstraintLayout constraintLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout6 == null) {
        break missingId;
      }

      id = R.id.frameLayout1;
      FrameLayout frameLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout1 == null) {
        break missingId;
      }

      id = R.id.frameLayout2;
      FrameLayout frameLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout2 == null) {
        break missingId;
      }

      id = R.id.frameLayout3;
      FrameLayout frameLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout3 == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.recyclerView1;
      RecyclerView recyclerView1 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView1 == null) {
        break missingId;
      }

      id = R.id.recyclerView2;
      RecyclerView recyclerView2 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView2 == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView9;
      // This is the last check; reaching the return below means every lookup succeeded.
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      // The root is cast only now, after every child lookup. A root that is not a FrameLayout but
      // has all its children present therefore throws ClassCastException here, not the
      // NullPointerException below.
      return new UiCommentInputBinding((FrameLayout) rootView, addImage, commentInputAt,
          disableAt, disableHasImage, disableNoHasImage, disableSend, emojiViewpager, etComment,
          ivInputAt, ivInputAtDisable, ivInputIcon, ivInputIconDisable, loadingContainer,
          loadingView, normalView, notFinishTaskContainer, notFinishTaskView, paddingFrame,
          paddingView, root, rvAt, rvContent, tvAt, tvAtDisable, tvHasImageSend,
          tvHasImageSendDiable, tvHasImageTip, tvInputIcon, tvInputIconDisable, tvNoHasImageSend,
          tvNoHasImageTip, tvTips, constraintLayout1, constraintLayout2, constraintLayout3, constraintLayout4, constraintLayout5, constraintLayout6, frameLayout1, frameLayout2, frameLayout3, imageView2, imageView3, imageView4, linearLayout1, linearLayout3, linearLayout4, recyclerView1, recyclerView2, textView1, textView2, textView6, textView9);
    }
    // getResourceName can itself throw Resources.NotFoundException if rootView's resources do not
    // know the stored id. In that case the message below is never built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
