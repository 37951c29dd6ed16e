/*
 * Builds a non-cancelable purchase prompt that offers a monthly premium pack, a yearly premium
 * pack and a one-time everything pack, each priced from billing data or from stored prices. create
 * inflates the layout and binds its views. The chained setters then set the title, the listener
 * and the first row's visibility, and show builds and displays the AlertDialog. Every button
 * handler reports to the listener and then dismisses the dialog, so setListener and show must both
 * run before any click.
 */
package com.solvenor.storymaker.wiget;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.anjlab.android.iab.v3.SkuDetails;
import com.solvenor.storymaker.R;
import com.solvenor.storymaker.model.purchase.PurchasePack;
import com.solvenor.storymaker.util.BillingHelper;
import com.solvenor.storymaker.util.PriceStore;

import java.util.HashMap;

public class PurchaseDialog {
    /**
     * Holds the object from the latest create call, and every chaining setter returns it.
     */
    private static PurchaseDialog instance;
    private AlertDialog.Builder builder;
    private View view;
    private Context context;
    private PurchaseListener listener;
    private AlertDialog dialog;

    @BindView(R.id.tvPrenium)
    TextView tvPrenium;
    @BindView(R.id.tvEverything)
    TextView tvEverything;
    @BindView(R.id.row_pack_1)
    TableRow mRowPack1;
    @BindView(R.id.btn_prenium_pack_purchase_month)
    Button mBtnPreniumMonth;
    @BindView(R.id.btn_prenium_pack_purchase_year)
    Button mBtnPreniumYear;
    @BindView(R.id.btn_every_thing_pack_purchase)
    Button mBtnEveryThing;

    private PurchaseDialog(Context context){
        // Because the dialog is not cancelable, back presses and outside taps do not close it; it
        // closes only through the button handlers.
        builder = new AlertDialog.Builder(context).setCancelable(false);
        this.context = context;
    }

    /**
     * Each call replaces the shared instance with a new dialog whose views are already bound, so
     * setPack1Visible can be called right after it.
     */
    public static PurchaseDialog create(Context context){
        instance = new PurchaseDialog(context);
        instance.setUpViews();
        return instance;
    }

    private void setUpViews(){
        // On a repeated call the inflated view is reused, and because a view may have only one
        // parent it is first detached from any earlier one.
        if(view == null){
            view = LayoutInflater.from(builder.getContext()).inflate(R.layout.layout_purchase_dialog, null);
            builder.setView(view);
        }
        if(view.getParent() != null){
            ((ViewGroup)view.getParent()).removeView(view);
        }
        // ButterKnife.bind finds PurchaseDialog_ViewBinding by name, which fills the annotated
        // fields and wires the click handlers, so the setText calls below must come after it.
        ButterKnife.bind(this, view);

        // Builds a bold heading, a space, then the plain description, from two string resources.
        tvPrenium.setText(Html.fromHtml("<b>" + context.getResources().getString(R.string.prenium1) + " </b>" + context.getString(R.string.no_ads)));
        tvEverything.setText(Html.fromHtml("<b>" + context.getResources().getString(R.string.get_everything) + " </b>" + context.getString(R.string.purchase_one_time)));

        // Prefer the loaded SKU details, otherwise fall back to the stored value for the pack
        HashMap<String, SkuDetails> map = BillingHelper.getInstance().getSkuDetailsMap();
        // For example, if the map has no entry for PACK_PREMIUM_MONTH.id, the button shows the
        // price PriceStore saved for that id instead.
        mBtnPreniumMonth.setText(map.get(BillingHelper.PACK_PREMIUM_MONTH.id) != null ?map.get(BillingHelper.PACK_PREMIUM_MONTH.id).q :PriceStore.getInstance(context).getPrice(BillingHelper.PACK_PREMIUM_MONTH.id));
        mBtnPreniumYear.setText(map.get(BillingHelper.PACK_PREMIUM_YEAR.id) != null ? map.get(BillingHelper.PACK_PREMIUM_YEAR.id).q :PriceStore.getInstance(context).getPrice(BillingHelper.PACK_PREMIUM_YEAR.id));
        mBtnEveryThing.setText(map.get(BillingHelper.PACK_EVERYTHING.id) != null ?map.get(BillingHelper.PACK_EVERYTHING.id).q:PriceStore.getInstance(context).getPrice(BillingHelper.PACK_EVERYTHING.id));
    }

    /**
     * Reports the choice before dismissing; listener is set only by setListener and dialog only by
     * show.
     */
    @OnClick(R.id.btn_no_thanks)
     void onNoThanksClick(){
        listener.onNoThanks();
        dialog.dismiss();
    }

    @OnClick(R.id.btn_prenium_pack_purchase_month)
     void onPreniumMonthClick(){
        listener.onPackSelected(BillingHelper.PACK_PREMIUM_MONTH);
        dialog.dismiss();
    }

    @OnClick(R.id.btn_prenium_pack_purchase_year)
    void onPreniumYearClick(){
        listener.onPackSelected(BillingHelper.PACK_PREMIUM_YEAR);
        dialog.dismiss();
    }

    /**
     * Follows the same flow as the premium buttons but passes the one-time pack.
     */
    @OnClick(R.id.btn_every_thing_pack_purchase)
     void onEverythinglick(){
        listener.onPackSelected(BillingHelper.PACK_EVERYTHING);
        dialog.dismiss();
    }


    public PurchaseDialog setListener(PurchaseListener listener){
        this.listener = listener;
        return instance;
    }

    public PurchaseDialog setTitle(String title){
        builder.setTitle(title);
        return instance;
    }

    public PurchaseDialog setTitleRes(int res){
        builder.setTitle(builder.getContext().getResources().getString(res));
        return instance;
    }

    /**
     * GONE removes the first pack row from the layout so the remaining rows close up, unlike
     * INVISIBLE, and passing true restores it.
     */
    public PurchaseDialog setPack1Visible(boolean b){
        if(!b){
            mRowPack1.setVisibility(View.GONE);
        }else{
            mRowPack1.setVisibility(View.VISIBLE);
        }
        return instance;
    }

    public void show(){
        // The AlertDialog is created only here, so the handlers' dismiss calls rely on show having
        // run.
        this.dialog = builder.create();
        // Window features must be requested before the content is installed, hence before
        // dialog.show().
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    /**
     * Receives the outcome, with exactly one of the two methods running per click, just before
     * dismissal.
     */
    public interface PurchaseListener{
        void onPackSelected(PurchasePack purchasePack);
        void onNoThanks();
    }

}
