/*
 * A three-level region picker on top of BasePickerDialog, where currentLevel 0, 1 and 2 stand for
 * province, city and district. It picks which list is visible, which tabs show and which tab is
 * highlighted, and a line animates under the active tab. Picking a province or city loads that
 * item's child list into the next level's adapter, which is created lazily. A district pick, or a
 * city entry that is not a MenuItem, reports the three selected positions through
 * config.dataListener. Clicking a tab only changes currentLevel and redraws. The stored selections
 * stay as they are.
 */
package app.picker.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.baidu.homework.common.ui.list.CustomRecyclerView;
import com.syronix.design.R;
import com.syronix.design.picker.adapter.RegionAdapter;
import com.syronix.design.title.CommonTitleBar;

import java.util.List;

import app.date.DateSelectListener;
import display.DensityUtils;
import model.MenuItem;
import ui.picker.PickerConfig;

public class RegionPickerDialog extends BasePickerDialog implements View.OnClickListener {
    
    public TextView provinceTab;
    public TextView cityTab;
    public TextView districtTab;
    public View selectedLine;
    public CustomRecyclerView provinceList;
    public CustomRecyclerView cityList;
    public CustomRecyclerView districtList;

    public RegionAdapter provinceAdapter;
    public RegionAdapter cityAdapter;
    public RegionAdapter districtAdapter;

    public List<? extends MenuItem> provinceData;
    public List<? extends MenuItem> cityData;
    public List<? extends MenuItem> districtData;

    /**
     * Values outside 0 to 2 fall through every switch and leave the views unchanged.
     */
    public int currentLevel = 0;
    /**
     * These are adapter positions within the current parent's child list, not global ids. For
     * example, selectedCity 2 means the third city of the selected province.
     */
    public int selectedProvince;
    public int selectedCity;
    public int selectedDistrict;
    /**
     * Set by initView to the same context the base constructor got. Used for adapters, layout
     * managers and colors.
     */
    public Context context2;
    public CommonTitleBar titleBar;

    /**
     * config must be assigned before initView, because createView and the rest of setup read it
     * and the base constructor only stores the context.
     */
    public RegionPickerDialog(PickerConfig config) {
        super(config.context);
        this.config = config;
        initView(config.context);
    }

    /**
     * Shows only the province tab, highlighted, rebinds provinceData and reposts the indicator
     * animation. It does not change currentLevel or the selected positions.
     */
    public final void reset() {
        updateIndicator();
        updateTabs(0);
        bindProvinceList();
    }

    /**
     * Checks config.dataListener for null before reporting, unlike commitSelection.
     */
    public void notifyResult() {
        DateSelectListener listener = config.dataListener;
        if (listener != null) {
            listener.onDateSelected(
                selectedProvince,
                selectedCity,
                selectedDistrict,
                anchorView
            );
        }
    }

    /**
     * itemId is an adapter position in the list for currentLevel. A province or city pick moves
     * one level deeper. A province pick resets selectedCity and selectedDistrict to 0; a city pick
     * resets selectedDistrict to 0.
     */
    public final void onItemSelected(int itemId) {
        MenuItem item = null;

        // Example: picking position 3 at level 0 sets selectedProvince 3, selectedCity 0 and
        // selectedDistrict 0. The level moves to 1 and the city adapter shows province 3's
        // children.
        switch (currentLevel) {
            case 0:
                item = (MenuItem) provinceAdapter.getItem(itemId);
                if (item != null) {
                    selectedProvince = itemId;
                    selectedCity = 0;
                    selectedDistrict = 0;
                    provinceTab.setText(item.getItemText() + "");
                    // Placeholder label on the next tab until something is picked at that level.
                    cityTab.setText("请选择");
                    provinceAdapter.setSelectedPosition(itemId);
                    // The city adapter and its layout manager are created on the first province
                    // pick and reused on later picks.
                    if (cityAdapter == null) {
                        cityAdapter = new RegionAdapter(context2);
                        cityList.setLayoutManager(new LinearLayoutManager(context2));
                        cityList.setAdapter(cityAdapter);
                    }
                    currentLevel = 1;
                    // cityData is kept so that updateTabVisibility can hide the city tab when this
                    // list is empty.
                    cityData = item.getIItemData();
                    cityAdapter.setData(item.getIItemData());
                }
                break;
            case 1:
                // A null or non-MenuItem entry leaves item null, which commits the current
                // selection and stays at level 1.
                if (cityAdapter.getItem(itemId) instanceof MenuItem) {
                    item = (MenuItem) cityAdapter.getItem(itemId);
                }
                if (item != null) {
                    selectedCity = itemId;
                    selectedDistrict = 0;
                    cityTab.setText(item.getItemText() + "");
                    districtTab.setText("请选择");
                    cityAdapter.setSelectedPosition(itemId);
                    if (districtAdapter == null) {
                        districtAdapter = new RegionAdapter(context2);
                        districtList.setLayoutManager(new LinearLayoutManager(context2));
                        districtList.setAdapter(districtAdapter);
                    }
                    currentLevel = 2;
                    districtData = item.getIItemData();
                    districtAdapter.setData(item.getIItemData());
                } else {
                    commitSelection();
                }
                break;
            case 2:
                item = (MenuItem) districtAdapter.getItem(itemId);
                if (item != null) {
                    selectedDistrict = itemId;
                    districtTab.setText(item.getItemText());
                    districtAdapter.setSelectedPosition(itemId);
                    updateIndicator();
                    // A district pick commits and stays at level 2, so the district list remains
                    // visible.
                    commitSelection();
                }
                break;
            default:
                break;
        }
        // Runs after every case, including a position whose item is null, so the views redraw from
        // whatever currentLevel is now.
        updateListVisibility();
        updateTabs(currentLevel);
        updateIndicator();
    }

    /**
     * Shows exactly one of the three lists for levels 0 to 2.
     */
    public final void updateListVisibility() {
        switch (currentLevel) {
            case 0:
                provinceList.setVisibility(View.VISIBLE);
                cityList.setVisibility(View.GONE);
                districtList.setVisibility(View.GONE);
                break;
            case 1:
                provinceList.setVisibility(View.GONE);
                cityList.setVisibility(View.VISIBLE);
                districtList.setVisibility(View.GONE);
                break;
            case 2:
                provinceList.setVisibility(View.GONE);
                cityList.setVisibility(View.GONE);
                districtList.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Entry point for new data. It stores the list and calls reset, which binds it to the province
     * adapter.
     */
    public void setProvinces(List<? extends MenuItem> provinces) {
        this.provinceData = provinces;
        reset();
    }

    public final void bindProvinceList() {
        // A null or empty list leaves the adapter untouched, so any earlier data keeps showing.
        if (provinceData != null && !provinceData.isEmpty()) {
            if (provinceAdapter == null) {
                provinceAdapter = new RegionAdapter(context2);
                provinceList.setLayoutManager(new LinearLayoutManager(context2));
                provinceList.setAdapter(provinceAdapter);
            }
            provinceAdapter.setData(provinceData);
        }
    }

    /**
     * Only completely visible rows are recolored. The loop stops at the first row without a bound
     * holder or text view. The clicked position gets c7_1 and every other visible row gets c1_2,
     * the same pair updateTabColors uses.
     */
    public void highlightItems(int position, CustomRecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisible = layoutManager.findLastCompletelyVisibleItemPosition();

        for (int i = firstVisible; i <= lastVisible; i++) {
            RegionAdapter.ViewHolder holder = (RegionAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if (holder == null || holder.textView == null) {
                break;
            }

            if (position == i) {
                holder.textView.setTextColor(context2.getResources().getColor(R.color.c7_1));
            } else {
                holder.textView.setTextColor(context2.getResources().getColor(R.color.c1_2));
            }
        }
    }

    /**
     * Assumes the tabs sit left to right starting at x 0, and targets the chosen tab's horizontal
     * center. Example: with province width 120 and city width 100, choosing the city tab gives 120
     * + 100/2 = 170. The line's X then animates to 170 + dp2px(8) minus half the line's width.
     */
    public final ObjectAnimator createIndicatorAnimator(TextView textView) {
        float startX = selectedLine.getX();
        int targetX = 0;

        if (textView == provinceTab) {
            targetX = provinceTab.getWidth() / 2;
        } else if (textView == cityTab) {
            targetX = provinceTab.getWidth() + cityTab.getWidth() / 2;
        } else {
            targetX = provinceTab.getWidth() + cityTab.getWidth() + districtTab.getWidth() / 2;
        }

        // The "X" property animates through View.setX from the line's current position.
        return ObjectAnimator.ofFloat(selectedLine, "X", startX, (float) targetX + DensityUtils.dp2px(8.0F) - selectedLine.getWidth() / 2);
    }

    /**
     * The null check skips the animation before createView has set rootView.
     */
    public final void updateIndicator() {
        if (rootView == null) return;

        // Posting defers reading the tab widths until the calling code has finished and the
        // message queue reaches this task.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animator = null;
                switch (currentLevel) {
                    case 0:
                        animator = createIndicatorAnimator(provinceTab);
                        animator.start();
                        break;
                    case 1:
                        animator = createIndicatorAnimator(cityTab);
                        animator.start();
                        break;
                    case 2:
                        animator = createIndicatorAnimator(districtTab);
                        animator.start();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Visibility follows the data, not the level. For example, a province with an empty child list
     * hides the city tab when the user switches tabs.
     */
    public final void updateTabVisibility() {
        provinceTab.setVisibility(
            (provinceData != null && !provinceData.isEmpty()) ? View.VISIBLE : View.GONE
        );
        cityTab.setVisibility(
            (cityData != null && !cityData.isEmpty()) ? View.VISIBLE : View.GONE
        );
        districtTab.setVisibility(
            (districtData != null && !districtData.isEmpty()) ? View.VISIBLE : View.GONE
        );
    }

    /**
     * Visibility follows the level. Levels 0, 1 and 2 show one, two and three tabs from the left.
     */
    public final void updateTabs(int level) {
        switch (level) {
            case 0:
                provinceTab.setVisibility(View.VISIBLE);
                cityTab.setVisibility(View.GONE);
                districtTab.setVisibility(View.GONE);
                break;
            case 1:
                provinceTab.setVisibility(View.VISIBLE);
                cityTab.setVisibility(View.VISIBLE);
                districtTab.setVisibility(View.GONE);
                break;
            case 2:
                provinceTab.setVisibility(View.VISIBLE);
                cityTab.setVisibility(View.VISIBLE);
                districtTab.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        updateTabColors(level);
    }

    /**
     * The active tab gets c7_1 and the others get c1_2.
     */
    public final void updateTabColors(int level) {
        switch (level) {
            case 0:
                provinceTab.setTextColor(context2.getResources().getColor(R.color.c7_1));
                cityTab.setTextColor(context2.getResources().getColor(R.color.c1_2));
                districtTab.setTextColor(context2.getResources().getColor(R.color.c1_2));
                break;
            case 1:
                provinceTab.setTextColor(context2.getResources().getColor(R.color.c1_2));
                cityTab.setTextColor(context2.getResources().getColor(R.color.c7_1));
                districtTab.setTextColor(context2.getResources().getColor(R.color.c1_2));
                break;
            case 2:
                provinceTab.setTextColor(context2.getResources().getColor(R.color.c1_2));
                cityTab.setTextColor(context2.getResources().getColor(R.color.c1_2));
                districtTab.setTextColor(context2.getResources().getColor(R.color.c7_1));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isInlineMode() {
        // config.isTextCentered chooses between bottom-sheet mode and overlay mode for the whole
        // base class.
        return config.isTextCentered;
    }

    @Override
    public void onClick(View view) {
        // Only the title bar's right button has a tag, set to "cancel" in initView, so a tab view
        // reaches the id checks below.
        String tag = (String) view.getTag();
        if (tag != null) {
            if (tag.equals("cancel")) {
                // Reports the current positions before the click is forwarded and the back
                // handling runs.
                notifyResult();
                if (config.confirmClickListener != null) {
                    config.confirmClickListener.onClick(view);
                }
                onBackPressed();
            }
        } else if (view.getId() == R.id.province_tv) {
            // A tab click changes only the level and the views. It keeps the stored selections, so
            // picking again at a shallower level resets the deeper ones.
            currentLevel = 0;
            switchLevel();
        } else if (view.getId() == R.id.city_tv) {
            currentLevel = 1;
            switchLevel();
        } else if (view.getId() == R.id.area_tv) {
            currentLevel = 2;
            switchLevel();
        }
    }

    /**
     * Requires config.dataListener to be set; it has no null check.
     */
    public final void commitSelection() {
        config.dataListener.onDateSelected(
            selectedProvince,
            selectedCity,
            selectedDistrict,
            anchorView
        );
    }

    /**
     * Scrolls the newly shown list back to its stored selected row. A null adapter means that
     * level has not been reached yet and is skipped. Tab visibility here comes from the data, not
     * the level.
     */
    public final void switchLevel() {
        updateListVisibility();
        switch (currentLevel) {
            case 0:
                if (provinceAdapter != null) {
                    provinceList.scrollToPosition(provinceAdapter.getSelectedPosition());
                }
                break;
            case 1:
                if (cityAdapter != null) {
                    cityList.scrollToPosition(cityAdapter.getSelectedPosition());
                }
                break;
            case 2:
                if (districtAdapter != null) {
                    districtList.scrollToPosition(districtAdapter.getSelectedPosition());
                }
                break;
            default:
                break;
        }
        updateTabVisibility();
        updateIndicator();
        updateTabColors(currentLevel);
    }

    /**
     * createView must run first, because the inflation and every findView below use the rootView
     * it sets. config.layoutRes must contain all the ids looked up here.
     */
    public final void initView(Context context) {
        context2 = context;
        updateCancelable();
        createView();

        // With a root given and no attach flag, the inflated layout is added into rootView.
        LayoutInflater.from(context).inflate(config.layoutRes, rootView);

        titleBar = (CommonTitleBar) findView(R.id.title_bar);
        View leftButton = titleBar.getLeftButton();
        // The left title-bar button is hidden, if present, so the right button is the only action.
        if (leftButton != null) {
            leftButton.setVisibility(View.GONE);
        }

        final TextView confirmText = titleBar.getTitleTextView();
        // The right button is built from the given icon array, and its first button becomes the
        // "cancel"-tagged button that onClick handles.
        final View confirmButton = titleBar.setRightArrayButton(new int[]{R.drawable.nav_icon_delete_left}).getFirstButton();
        provinceTab = (TextView) findView(R.id.province_tv);
        cityTab = (TextView) findView(R.id.city_tv);
        districtTab = (TextView) findView(R.id.area_tv);
        selectedLine = findView(R.id.selected_line);
        provinceList = (CustomRecyclerView) findView(R.id.province_listview);
        cityList = (CustomRecyclerView) findView(R.id.city_listview);
        districtList = (CustomRecyclerView) findView(R.id.district_listview);

        provinceTab.setOnClickListener(this);
        cityTab.setOnClickListener(this);
        districtTab.setOnClickListener(this);

        // Each list highlights the tapped row before onItemSelected runs, since onItemSelected may
        // switch which list is visible.
        provinceList.setOnItemClickListener(new CustomRecyclerView.OnItemClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {}

            @Override
            public void onItemClick(View view, int position) {
                highlightItems(position, provinceList);
                onItemSelected(position);
            }
        });

        cityList.setOnItemClickListener(new CustomRecyclerView.OnItemClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {}

            @Override
            public void onItemClick(View view, int position) {
                highlightItems(position, cityList);
                onItemSelected(position);
            }
        });

        districtList.setOnItemClickListener(new CustomRecyclerView.OnItemClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {}

            @Override
            public void onItemClick(View view, int position) {
                highlightItems(position, districtList);
                onItemSelected(position);
            }
        });

        confirmButton.setTag("cancel");
        confirmButton.setOnClickListener(this);
        // A null or empty submitText leaves the title text empty.
        confirmText.setText(TextUtils.isEmpty(config.submitText) ? "" : config.submitText);
        // A textOffsetZ of 0 selects the default title-bar text color; any other value is used as
        // the color itself.
        if (config.textOffsetZ == 0) {
            confirmText.setTextColor(context2.getResources().getColor(R.color.common_ui_titlebar_layout_text_color));
        } else {
            confirmText.setTextColor(config.textOffsetZ);
        }
        // config.startIndex and config.highlightIndex are used as background colors here, as they
        // stand.
        titleBar.setBackgroundColor(config.startIndex);
        confirmText.setTextSize(config.centerTextSize);
        ((LinearLayout) findView(R.id.optionspicker)).setBackgroundColor(config.highlightIndex);
        // config.showGravity decides whether touching the outer container runs onBackPressed; this
        // has an effect only in overlay mode.
        setTouchDismissEnabled(config.showGravity);
        // Same steps as reset: start at the province tab and bind any provinceData already
        // present.
        updateIndicator();
        updateTabs(0);
        bindProvinceList();
    }
}
