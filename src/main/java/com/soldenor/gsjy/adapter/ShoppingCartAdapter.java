/*
 * Shows shopping-cart items and keeps a per-row selection plus a running total that lives in the
 * host ShoppingCartActivity. The select array, parallel to datas, records 0 for unselected and 1
 * for selected, and getView uses it to show one of two check images. MyAdapterListener handles
 * four controls. Toggling a check adds or subtracts that item's price times quantity from the
 * total text in act.tv_price and updates the activity's select-all images. Add and delete send the
 * new quantity to ConstantUtils.CARTNUMUPDATE and change the row, the bean and, for a selected
 * row, the total only after a "success" reply.
 */
package com.soldenor.gsjy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.activity.ShoppingCartActivity;
import com.soldenor.gsjy.model.CarBean;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车适配器
 */
public class ShoppingCartAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    public ArrayList<CarBean> datas;
    /**
     * Sized from datas once in the constructor and filled with 0, so every row starts unselected;
     * its indexes match datas positions.
     */
    public int[] select;
    /**
     * Only the most recent bind's item; the listeners read datas by index instead.
     */
    private CarBean carBean;
    private ShoppingCartActivity act;

    public ShoppingCartAdapter(Context context, ArrayList<CarBean> datas, ShoppingCartActivity activity) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.datas = datas;
        act = activity;

        select = new int[datas.size()];
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_shopping_cart, null);
            viewHolder = new ViewHolder();
            viewHolder.img = view.findViewById(R.id.item_shopping_cart_img);
            viewHolder.unchecked = view.findViewById(R.id.item_shopping_cart_unchecked);
            viewHolder.checked = view.findViewById(R.id.item_shopping_cart_checked);
            viewHolder.delete = view.findViewById(R.id.item_shopping_cart_delete);
            viewHolder.add = view.findViewById(R.id.item_shopping_cart_add);

            viewHolder.tv_name = view.findViewById(R.id.item_shopping_cart_name);
            viewHolder.tv_price = view.findViewById(R.id.item_shopping_cart_price);
            viewHolder.tv_count = view.findViewById(R.id.item_shopping_cart_count);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        carBean = datas.get(i);

        Picasso.with(context).load(ConstantUtils.UPLOADS + carBean.getGoods_img()).resize(100, 100).centerCrop().into(viewHolder.img);
        viewHolder.tv_name.setText(carBean.getGoods_name());
        viewHolder.tv_price.setText("¥ " + carBean.getGoods_value());
        viewHolder.tv_count.setText(carBean.getCart_num());

        // A value other than 0 or 1 would leave both images as the recycled view had them; the
        // listeners only ever write 0 or 1.
        if (select[i] == 0) {
            viewHolder.unchecked.setVisibility(View.VISIBLE);
            viewHolder.checked.setVisibility(View.GONE);
        } else if (select[i] == 1) {
            viewHolder.unchecked.setVisibility(View.GONE);
            viewHolder.checked.setVisibility(View.VISIBLE);
        }

        // The ImageView overload is chosen for the check pair and the TextView overload for delete
        // and add. So tv is null for check clicks and unchecked is null for quantity clicks, and
        // onClick branches by view id to match.
        viewHolder.unchecked.setOnClickListener(new MyAdapterListener(i, viewHolder.unchecked, viewHolder.checked));
        viewHolder.checked.setOnClickListener(new MyAdapterListener(i, viewHolder.unchecked, viewHolder.checked));

        viewHolder.delete.setOnClickListener(new MyAdapterListener(i, viewHolder.tv_count, viewHolder.checked));
        viewHolder.add.setOnClickListener(new MyAdapterListener(i, viewHolder.tv_count, viewHolder.checked));

        return view;
    }

    private static class ViewHolder {
        ImageView img;
        ImageView unchecked;
        ImageView checked;
        ImageView delete;
        ImageView add;

        TextView tv_name;
        TextView tv_price;
        TextView tv_count;
    }

    class MyAdapterListener implements View.OnClickListener {
        private int i;
        private ImageView unchecked;
        private ImageView checked;
        private TextView tv;

        /**
         * Used for the quantity buttons: tv is the count label, and checked lets the reply handler
         * see whether the row is selected.
         */
        public MyAdapterListener(int i, TextView tv, ImageView checked) {
            this.i = i;
            this.tv = tv;
            this.checked = checked;
        }

        public MyAdapterListener(int i, ImageView unchecked, ImageView checked) {
            this.i = i;
            this.unchecked = unchecked;
            this.checked = checked;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.item_shopping_cart_unchecked) {
                select[i] = 1;
                unchecked.setVisibility(View.GONE);
                checked.setVisibility(View.VISIBLE);

                // Selecting a row counts every selected entry; when that count equals the array
                // length, the activity's select-all image switches to checked.
                int selectedCount = 0;
                for (int j=0; j<select.length; j++) {
                    if (select[j] == 1) {
                        selectedCount += 1;
                    }
                }
                if (selectedCount == select.length) {
                    act.img_unchecked.setVisibility(View.GONE);
                    act.img_checked.setVisibility(View.VISIBLE);
                }

                int cart_num = Integer.parseInt(datas.get(i).getCart_num().toString().trim());
                double goods_value = Double.parseDouble(datas.get(i).getGoods_value().toString().trim());
                // The total lives only as text, and substring(2) drops the two-character "¥ "
                // prefix before parsing. With "¥ 10.00", a unit price of 3.50 and a quantity of 2,
                // the new total is 17.00.
                double price_all = Double.parseDouble(act.tv_price.getText().toString().trim().substring(2));
                price_all = price_all + goods_value * cart_num;

                // This pattern keeps at least one integer digit and exactly two decimals, so 0.5
                // prints as "0.50".
                DecimalFormat df = new DecimalFormat("######0.00");
                act.tv_price.setText("¥ " + df.format(price_all));

            } else if (v.getId() == R.id.item_shopping_cart_checked) {
                select[i] = 0;
                unchecked.setVisibility(View.VISIBLE);
                checked.setVisibility(View.GONE);
                // Deselecting any row always clears the select-all image, with no count needed.
                act.img_unchecked.setVisibility(View.VISIBLE);
                act.img_checked.setVisibility(View.GONE);

                int cart_num = Integer.parseInt(datas.get(i).getCart_num().toString().trim());
                double goods_value = Double.parseDouble(datas.get(i).getGoods_value().toString().trim());
                double price_all = Double.parseDouble(act.tv_price.getText().toString().trim().substring(2));
                // Reverses the amount added on selection, using the quantity the bean holds now.
                price_all = price_all - goods_value * cart_num;

                DecimalFormat df = new DecimalFormat("######0.00");
                act.tv_price.setText("¥ " + df.format(price_all));

            } else {
                // The quantity is read from the label, which the success handler keeps equal to
                // the bean's cart_num.
                final int cart_num = Integer.parseInt(tv.getText().toString().trim());

                int new_cart_num = cart_num;
                if (v.getId() == R.id.item_shopping_cart_delete) {
                    // At quantity 1, delete returns before any request, so this button never takes
                    // the quantity below 1.
                    if (cart_num == 1) {
                        return;
                    }
                    new_cart_num = cart_num - 1;
                } else if (v.getId() == R.id.item_shopping_cart_add) {
                    new_cart_num = cart_num + 1;
                }

                FinalHttp http = new FinalHttp();
                AjaxParams params = new AjaxParams();
                params.put("mid", datas.get(i).getId());
                params.put("cart_num", new_cart_num+"");
                // Copied into a final local so the callback can use it; the label and bean change
                // only when the server answers "success", and any other result leaves both as they
                // were.
                final int finalCount = new_cart_num;
                http.get(ConstantUtils.CARTNUMUPDATE, params,new AjaxCallBack<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        try {
                            JSONObject jsonObject = new JSONObject(o.toString());
                            String result = jsonObject.getString("result");
                            if ("success".equals(result)) {
                                tv.setText(finalCount +"");
                                datas.get(i).setCart_num(finalCount +"");

                                // Only a selected row moves the total, and only by one unit price,
                                // since each click changes the quantity by one: a total of 17.00
                                // with a unit price of 3.50 becomes 20.50 on add.
                                if (MyAdapterListener.this.checked.getVisibility() == View.VISIBLE) {
                                    double price_all = Double.parseDouble(act.tv_price.getText().toString().trim().substring(2));
                                    double goods_value = Double.parseDouble(datas.get(i).getGoods_value().toString().trim());

                                    if (v.getId() == R.id.item_shopping_cart_delete) {
                                        price_all = price_all - goods_value *  1;
                                    } else if (v.getId() == R.id.item_shopping_cart_add) {
                                        price_all = price_all + goods_value *  1;
                                    }

                                    DecimalFormat df = new DecimalFormat("######0.00");
                                    act.tv_price.setText("¥ " + df.format(price_all));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
             }
        }
    }

}
