/*
 * Offers up to four purchase plans and starts a billing purchase for the chosen one. A plan row
 * appears only if the launching Intent carries that plan's price extra, and each shown row is
 * labelled with a name and the given price. The PlanChoiceView rows are kept as one radio group by
 * hand, and selectedPlan holds the chosen view id that both the submit label and the submit action
 * switch on. onCreate calls the BillingActivity's initBilling before wiring any views, and it
 * registers this activity as the BillingCallback last.
 */
package com.solvenor.storymaker.purchase;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.base.BillingActivity;
import com.solvenor.storymaker.billing.ProductIds;
import com.solvenor.storymaker.model.Collection;
import com.solvenor.storymaker.model.purchase.CollectionPack;
import com.solvenor.storymaker.wiget.PlanChoiceView;
import com.solvenor.storymaker.wiget.PurchaseDialogs;

import java.util.Locale;

public class PurchaseActivity extends BillingActivity implements ProductIds.BillingCallback {
    /**
     * Intent extra keys. The mere presence of a *_PRICE_KEY extra shows that plan, and its string
     * value is the price shown. COLLECTION_KEY holds a Serializable Collection.
     */
    public static final String COLLECTION_PRICE_KEY = "collection_price";
    public static final String MONTH_PRICE_KEY = "month_price";
    public static final String YEAR_PRICE_KEY = "year_price";
    public static final String ALL_PRICE_KEY = "all_price";
    public static final String COLLECTION_KEY = "collection";
    /**
     * The chosen PlanChoiceView's view id, not an index; setupPlans starts it at R.id.choiceAll.
     */
    private int selectedPlan;
    private Collection collection;
    /**
     * Every plan view id, walked to uncheck all but the chosen row.
     */
    private int[] planChoiceIds = new int[]{R.id.choiceCollection, R.id.choiceMonth, R.id.choiceYear, R.id.choiceAll};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        initBilling();
        bindListeners();
        setupPlans();
        setBillingCallback(PurchaseActivity.this);
    }


    private void bindListeners() {
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches on the view id, so an id outside these four starts no purchase.
                switch (selectedPlan) {
                    case R.id.choiceCollection:
                        // collection comes from the Intent extra; it must be present whenever the
                        // collection row is shown and can be picked.
                        CollectionPack collectionPack = new CollectionPack(collection.getProduct_id(), collection.getName());
                        purchase(PurchaseActivity.this, collectionPack);
                        break;
                    case R.id.choiceMonth:
                        purchase(PurchaseActivity.this, ProductIds.MONTH_PACK);
                        break;
                    case R.id.choiceYear:
                        purchase(PurchaseActivity.this, ProductIds.YEAR_PACK);
                        break;
                    case R.id.choiceAll:
                        purchase(PurchaseActivity.this, ProductIds.ALL_PACK);
                        break;
                }
            }
        });
        findViewById(R.id.btnSubmit).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                for (String productId : getProductIds()) {
                    getBillingProcessor().consumePurchase(productId);
                }

                return false;
            }
        });

        findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void setupPlans() {
        collection = (Collection) getIntent().getSerializableExtra(COLLECTION_KEY);
        // Without a collection price the row is hidden. Otherwise a collection named Travel priced
        // 2.99 is labelled "Travel: 2.99".
        if (!getIntent().hasExtra(COLLECTION_PRICE_KEY)) {
            findViewById(R.id.choiceCollection).setVisibility(View.GONE);
        } else {
            ((PlanChoiceView) findViewById(R.id.choiceCollection)).setText(String.format(Locale.US, "%s: %s", collection.getName(), getIntent().getStringExtra(COLLECTION_PRICE_KEY)));
        }

        if (!getIntent().hasExtra(MONTH_PRICE_KEY)) {
            findViewById(R.id.choiceMonth).setVisibility(View.GONE);
        } else {
            ((PlanChoiceView) findViewById(R.id.choiceMonth)).setText(String.format(Locale.US, "%s: %s", getString(R.string.buy_monthly), getIntent().getStringExtra(MONTH_PRICE_KEY)));
        }

        if (!getIntent().hasExtra(YEAR_PRICE_KEY)) {
            findViewById(R.id.choiceYear).setVisibility(View.GONE);
        } else {
            ((PlanChoiceView) findViewById(R.id.choiceYear)).setText(String.format(Locale.US, "%s: %s", getString(R.string.buy_yearly), getIntent().getStringExtra(YEAR_PRICE_KEY)));
        }

        if (!getIntent().hasExtra(ALL_PRICE_KEY)) {
            findViewById(R.id.choiceAll).setVisibility(View.GONE);
        } else {
            ((PlanChoiceView) findViewById(R.id.choiceAll)).setText(String.format(Locale.US, "%s: %s", getString(R.string.buy_one_time), getIntent().getStringExtra(ALL_PRICE_KEY)));
        }
        // Click handlers are attached to all four rows, including hidden ones, which cannot be
        // tapped while GONE.
        setupPlanChoice(R.id.choiceCollection);
        setupPlanChoice(R.id.choiceMonth);
        setupPlanChoice(R.id.choiceYear);
        setupPlanChoice(R.id.choiceAll);

        ((PlanChoiceView) findViewById(R.id.choiceAll)).setChecked(true);

        // Starts with the all-access row checked and every other row cleared, matching the
        // selectedPlan set just below.
        for (int planIdRadio : planChoiceIds) {
            if (planIdRadio != R.id.choiceAll) {
                PlanChoiceView planChoiceView = findViewById(planIdRadio);
                planChoiceView.setChecked(false);
            }
        }
        selectedPlan = R.id.choiceAll;
        updateSubmitButton();
    }

    private void updateSubmitButton() {
        Button button = findViewById(R.id.btnSubmit);
        // The label depends on the plan type: one-time all access, a one-time collection, or
        // either subscription.
        switch (selectedPlan){
            case R.id.choiceAll:
                button.setText(R.string.unlock_all_feature_forever);
                break;
            case R.id.choiceCollection:
                button.setText(R.string.unlock_forever);
                break;
            case R.id.choiceMonth:
            case R.id.choiceYear:
                button.setText(R.string.subscribe);
                break;
        }

    }


    private void setSubmitVisible(boolean visible) {
        findViewById(R.id.layout_submit).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Makes the row behave as a radio button. A click records its id, checks it, unchecks every
     * other id in planChoiceIds and relabels submit. For example, tapping choiceMonth stores that
     * id and sets the button to the subscribe text.
     */
    private void setupPlanChoice(final int planId) {
        PlanChoiceView planChoiceView = findViewById(planId);
        planChoiceView.setOnClickListener(v -> {
            selectedPlan = planId;
            planChoiceView.setChecked(true);

            for (int planIdRadio : planChoiceIds) {
                if (planIdRadio != planId) {
                    PlanChoiceView choiceView = findViewById(planIdRadio);
                    choiceView.setChecked(false);
                }
            }
            updateSubmitButton();
        });
    }

    @Override
    public void onSuccess(String message) {
        // A successful purchase shows the PurchaseDialogs dialog.
        PurchaseDialogs.with(PurchaseActivity.this).show();
    }

    @Override
    public void onError(int errorCode, Throwable t) {
        // An error only sets RESULT_CANCELED for the caller; nothing is shown and the activity is
        // not finished here.
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onCancel() {

    }

}
