/*
 * Backs a shop's goods list: each row shows an item's image, name, stock and price and/or points,
 * plus a checkbox and plus/minus buttons that change a chosen quantity. The selection lives in two
 * parallel comma-joined strings, goodsId and goodsNum, where the entry at a given position in
 * goodsNum is the quantity for the id at that position in goodsId. Every select, deselect,
 * increment or decrement edits those strings and pushes count, price and points deltas into the
 * owning OwnerShopListActivity. getView restores the display state from the select-all flag and
 * from the arrays set by setCur_id, and rebinds the click listeners on each bind.
 */
package com.cm.communitymanager.owner.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm.communitymanager.R;
import com.cm.communitymanager.owner.activity.OwnerShopListActivity;
import com.cm.communitymanager.owner.model.QueryGoodsByShopEntity;
import com.cm.communitymanager.utils.StringUtil;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.lazylist.ImageLoader;

import java.util.List;

@SuppressLint({"InflateParams"})
public class ShopGoodsListAdapter
  extends BaseAdapter
{
  private OwnerShopListActivity shopListActivity;
  private LayoutInflater inflater;
  private List<QueryGoodsByShopEntity> goodsList;
  private ImageLoader imageLoader; 
  // Parallel lists, for example goodsId "7,12" with goodsNum "2,1": selectGoods appends to both,
  // and deSelectGoods removes matching positions from both, so they must always be edited together
  // to stay aligned.
  private String goodsId = "";
  private String goodsNum = "";
  // Only ever set to "0" here, so after selectGoods the add and sub paths always go on to recurse.
  private String hasTip = "0";
  private String isSelectMoney = "-1";
  private String flag = "0";//全选或取消全选标记  0: 取消全选    1:全选
  // Filled only by setCur_id and emptied by clearGood; shop_num_arr[i] is the quantity shown for
  // the id cur_id_arr[i].
  private String[] cur_id_arr = null;
  private String[] shop_num_arr = null;
  // Sticky: getView sets these to "1" when it binds a row with sellType "1" or "2", and nothing in
  // this class sets them back to "0".
  private String hasMType = "0";
  private String hasJType = "0";
  
  public ShopGoodsListAdapter(OwnerShopListActivity shopListActivity,
      List<QueryGoodsByShopEntity> goodsList) {
    this.inflater = LayoutInflater.from(shopListActivity);
    this.goodsList = goodsList;
    this.shopListActivity = shopListActivity;
    this.imageLoader = new ImageLoader(shopListActivity, 11);
  }
  
  public void setIsSelectMoney(String isSelect) {
    this.isSelectMoney = isSelect;
  }
  
  // Splits both strings on commas into index-aligned arrays, so for "7,12" and "2,1" row 12 is
  // restored with quantity "1"; goodsNum must have at least as many entries as goodsId or the
  // restore in selectSomeOneitem runs past the end.
  public void setCur_id(String goodsId, String goodsNum) {
    this.shop_num_arr = goodsNum.split(",");
    this.cur_id_arr = goodsId.split(",");
  }

  public String getHasMType() {
    return this.hasMType;
  }
  
  public String getHasJType() {
    return this.hasJType;
  }
  
  public String getFlag() {
    return this.flag;
  }
  
  public void setFlag(String flag) {
    this.flag = flag;
  }
  
  public String getGoodId() {
    return this.goodsId;
  }
  
  public String getGoodNum() {
    return this.goodsNum;
  }
  
  public void setGoodsId(String goodsId) {
    this.goodsId = goodsId;
  }
  
  public void setGoodsNum(String goodsNum) {
    this.goodsNum = goodsNum;
  }
  
  public void clearGood() {
    this.goodsId = "";
    this.goodsNum = "";
    // rows bound after this no longer restore the selection the detail page handed back
    this.cur_id_arr = null;
    this.shop_num_arr = null;
  }

  public int getCount() {
    // Null-safe, unlike getItem, which fails if the list was null.
    return this.goodsList == null ? 0 : this.goodsList.size();
  }

  public Object getItem(int position) {
    return this.goodsList.get(position);
  }
  
  public long getItemId(int position) {
    return position;
  }

  @SuppressLint("ResourceAsColor") public View getView(int position, View convertView, ViewGroup parent) {
    final QueryGoodsByShopEntity item = this.goodsList.get(position);
    // sellType "3" rows set neither flag, so a list holding only type 3 rows never calls
    // setResultLayout.
    if (item.getSellType().equals("1")) this.hasMType = "1";
    if (item.getSellType().equals("2")) this.hasJType = "1";
    // Runs on every bind; once both types have been seen, layout 3 is kept because neither flag
    // resets.
    if ((this.hasMType.equals("1")) && (this.hasJType.equals("1"))) this.shopListActivity.setResultLayout(3); 
    else if ((this.hasMType.equals("1")) && (this.hasJType.equals("0"))) this.shopListActivity.setResultLayout(1);
    else if ((this.hasMType.equals("0")) && (this.hasJType.equals("1"))) this.shopListActivity.setResultLayout(2);

    ViewHolder viewHolder;
    // 重用Convertview
    if (convertView == null) {
      convertView = this.inflater.inflate(R.layout.owner_shop_goods_item, null);
      viewHolder = new ViewHolder();
      viewHolder.shop_item_selected = ((CheckBox)convertView.findViewById(R.id.shop_item_selected));
      viewHolder.shop_item_img = ((ImageView)convertView.findViewById(R.id.shop_item_img));
      
      viewHolder.shop_sub = ((ImageButton)convertView.findViewById(R.id.shop_sub));
      viewHolder.shop_add = ((ImageButton)convertView.findViewById(R.id.shop_add));
      viewHolder.shop_goods = ((TextView)convertView.findViewById(R.id.shop_goods));
      viewHolder.shop_num = ((TextView)convertView.findViewById(R.id.shop_num));
      viewHolder.shop_price = ((TextView)convertView.findViewById(R.id.shop_price));
      viewHolder.shop_kucun_num = ((TextView)convertView.findViewById(R.id.shop_kucun_num));
      viewHolder.shop_jifen = ((TextView)convertView.findViewById(R.id.shop_jifen));
      viewHolder.shop_jifen_txt = ((TextView)convertView.findViewById(R.id.shop_jifen_txt));
      convertView.setTag(viewHolder);
    } else { 
        viewHolder = (ViewHolder)convertView.getTag(); 
    }
    
    // A recycled view still holds the previous row's text, checkbox and count, so every field is
    // overwritten below.
    this.imageLoader.DisplayImage(item.getPic(), viewHolder.shop_item_img);
    viewHolder.shop_goods.setText(item.getGoodsname().equals("null") ? "" : item.getGoodsname());
    viewHolder.shop_kucun_num.setText(item.getNum().equals("null") ? "" : item.getNum());
    setPriceOrPoints(item, viewHolder);
    // The order matters: first the default icon, then select-all, then the restored selection, so
    // each later step overrides the earlier one for the rows it matches.
    viewHolder.shop_item_selected.setBackgroundResource(R.drawable.shop_default_circlr_icon);
    
    // When flag is not "1", this also resets the count to "0", so quantities typed before a
    // deselect-all are not shown again.
    selectOrDeSelectAll(viewHolder);
    
    selectSomeOneitem(item, viewHolder);
    
    final ViewHolder holder = viewHolder;
    // Listeners are set again on every bind because the view is recycled and the closures must
    // capture this position's item and holder.
    viewHolder.shop_item_selected.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v) {
        // The CheckBox has already toggled itself when onClick runs, so isChecked is the new
        // state: checked means the user just selected the row.
        if (holder.shop_item_selected.isChecked()) ShopGoodsListAdapter.this.selectGoods(item, holder);
        else ShopGoodsListAdapter.this.deSelectGoods(item, holder);
      }
    });
    viewHolder.shop_sub.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { ShopGoodsListAdapter.this.subGoodsNum(item, holder); } });
    viewHolder.shop_add.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { ShopGoodsListAdapter.this.addGoodsNum(item, holder); } });
    return convertView;
  }
  
  // If the item is not in goodsId yet, it is selected first and the method recurses once to take
  // the increment branch. Example: count shows "0", stock "5", price "12.5": selectGoods appends
  // the id with "0" and adds a 0 price; the recursive call raises the count to 1, writes "1" into
  // goodsNum and adds 12.5.
  protected void addGoodsNum(QueryGoodsByShopEntity item, ViewHolder viewHolder) {
    String isSelect = "0";
    
    // Read once before any change; in the selected branch goodsId is not changed, so these
    // positions still match goodsNum.
    String[] ids = this.goodsId.split(",");
    if (ids.length > 0) {
      for (int i = 0; i < ids.length; i++) {
        if ( ids[i].equals(item.getGoodsId()) ) isSelect = "1";
      }
    }
    if (isSelect.equals("0")) {
      // Stock is parsed as an int here, so a non-numeric stock string throws instead of toasting.
      if (Integer.parseInt(item.getNum()) > 0) {
        selectGoods(item, viewHolder);
        if ( this.hasTip.equals("0") ) {
          viewHolder.shop_item_selected.setChecked(true);
          // selectGoods has just appended the id, so this call finds it and reaches the increment
          // branch.
          addGoodsNum(item, viewHolder);
        }
      } else {
        ToastUtil.showToast(this.shopListActivity, "亲，没货啦！");
      } 
    } else {
      // The three cases differ only in which total they change: price for 1, points for 2, both
      // for 3.
      switch (Integer.parseInt(item.getSellType())) {
        case 1:
          int num = Integer.parseInt(viewHolder.shop_num.getText().toString());
          int curIdPosi; //初始化当前物品所在位
          // The count stops at the stock. At stock 3 with "3" shown, num stays 3, upNum becomes 4
          // > 3, so a toast is shown and no price is added.
          if (num < Integer.parseInt(item.getNum())) num++;
          
          //获取当前id的位置
          curIdPosi = 0;
          // Takes the last matching position; if the id is somehow missing, position 0 is
          // overwritten.
          for (int i = 0; i < ids.length; i++) { if (ids[i].equals(item.getGoodsId())) { curIdPosi = i; } }

          //对该位置数字做递增加
          String[] nums = this.goodsNum.split(",");
          nums[curIdPosi] = String.valueOf(num);

          //重新修改goodsNum的数据
          String gNum = "";
          for (int i = 0; i < nums.length; i++) {
            if (i == 0) { gNum = nums[i]; }
            else { gNum = gNum + "," + nums[i]; }
          }
          this.goodsNum = gNum;
          
          // Read from the label before setText below, so this is the old count plus one, and it
          // decides whether the unit price is charged.
          int upNum = Integer.parseInt(viewHolder.shop_num.getText().toString());
          upNum++;
          if ( upNum <= Integer.parseInt(item.getNum())) this.shopListActivity.addPrice(item.getPrice());
          else ToastUtil.showToast(this.shopListActivity, "亲，没货啦！");
          
          // The label is written last, and only from num, so it never goes above the stock.
          viewHolder.shop_num.setText(String.valueOf(num));
          break;
        case 2:
          int num1 = Integer.parseInt(viewHolder.shop_num.getText().toString());
          //防止递增大于库存
          if (num1 < Integer.parseInt(item.getNum())) num1++;

          int curIdPosi1 = 0;
          for (int i = 0; i < ids.length; i++) { if (ids[i].equals(item.getGoodsId())) { curIdPosi1 = i; } }
          String[] nums1 = this.goodsNum.split(",");
          nums1[curIdPosi1] = String.valueOf(num1);

          String gNum1 = "";
          for (int i = 0; i < nums1.length; i++) {
            if (i == 0) { gNum1 = nums1[i]; }
            else { gNum1 = gNum1 + "," + nums1[i]; }
          }
          this.goodsNum = gNum1;
          
          int upNum1 = Integer.parseInt(viewHolder.shop_num.getText().toString());
          upNum1++;
          if ( upNum1 <= Integer.parseInt(item.getNum())) this.shopListActivity.addJiFen(item.getPoints());
          else ToastUtil.showToast(this.shopListActivity, "亲，没货啦！");
          
          viewHolder.shop_num.setText(String.valueOf(num1));
          break;
        case 3:
          int num11 = Integer.parseInt(viewHolder.shop_num.getText().toString());
          if (num11 < Integer.parseInt(item.getNum())) num11++;

          int curIdPosi11 = 0;
          for (int i = 0; i < ids.length; i++) { if (ids[i].equals(item.getGoodsId())) { curIdPosi11 = i; } }
          String[] nums11 = this.goodsNum.split(",");
          nums11[curIdPosi11] = String.valueOf(num11);

          String gNum11 = "";
          for (int i = 0; i < nums11.length; i++) {
            if (i == 0) { gNum11 = nums11[i]; }
            else { gNum11 = gNum11 + "," + nums11[i]; }
          }
          this.goodsNum = gNum11;
          
          int upNum11 = Integer.parseInt(viewHolder.shop_num.getText().toString());
          upNum11++;
          if ( upNum11 <= Integer.parseInt(item.getNum())) { this.shopListActivity.addPrice(item.getPrice()); this.shopListActivity.addJiFen(item.getPoints()); }
          else ToastUtil.showToast(this.shopListActivity, "亲，没货啦！");
          
          viewHolder.shop_num.setText(String.valueOf(num11));
          break;
      } 
    }
  }

  // Mirrors addGoodsNum. An unselected row showing a non-zero count is first selected, which
  // charges count times the unit price, and then the recursion takes one unit back off.
  protected void subGoodsNum(QueryGoodsByShopEntity item, ViewHolder viewHolder) {
    String isSelect = "0";
    
    String[] ids = this.goodsId.split(",");
    if (ids.length > 0) {
      for (int i = 0; i < ids.length; i++) {
        if ( ids[i].equals(item.getGoodsId()) ) isSelect = "1";
      }
    }
    if (isSelect.equals("0")) {
      // A zero count on an unselected row has nothing to take off, so only a toast is shown.
      if (viewHolder.shop_num.getText().toString().equals("0")) {
        ToastUtil.showToast(this.shopListActivity, "当前商品未选中");
      } else {
        selectGoods(item, viewHolder);
        if ( this.hasTip.equals("0") ) {
          viewHolder.shop_item_selected.setChecked(true);
          subGoodsNum(item, viewHolder);
        }
      } 
    } else {
      switch (Integer.parseInt(item.getSellType())) {
        case 1:
          int num = Integer.parseInt(viewHolder.shop_num.getText().toString());

          int curIdPosi;
          // The guard keeps the count from going below 0, which also keeps the subtracted total
          // from dropping under what was added.
          if (num > 0) {
             num--;

             curIdPosi = 0;
             for (int i = 0; i < ids.length; i++) { if ( ids[i].equals(item.getGoodsId()) ) { curIdPosi = i; } }
             String[] nums = this.goodsNum.split(",");
             nums[curIdPosi] = String.valueOf(num);

             String gNum = "";
             for (int i = 0; i < nums.length; i++) {
               if (i == 0) { gNum = nums[i]; }
               else { gNum = gNum + "," + nums[i]; }
             }
             this.goodsNum = gNum;
             
             int downNum = Integer.parseInt(viewHolder.shop_num.getText().toString());
             // downNum is the count before the decrement, which is at least 1 here, so one unit of
             // price is always taken off in this branch.
             if (downNum - 1 >= 0) this.shopListActivity.subPrice(item.getPrice());
             
             // The label is set to the new count before deSelectGoods, so when it reaches 0,
             // deSelectGoods multiplies by 0 and does not subtract the last unit a second time.
             viewHolder.shop_num.setText(String.valueOf(num));
             
             if (num == 0) {
               deSelectGoods(item, viewHolder);
               viewHolder.shop_item_selected.setChecked(false);
             }
          } else {
            // Count already at 0: removes the row from the selection; deSelectGoods subtracts 0
            // because the label reads "0".
            deSelectGoods(item, viewHolder);
            viewHolder.shop_item_selected.setChecked(false);
          }
          break;
        case 2:
          int num1 = Integer.parseInt(viewHolder.shop_num.getText().toString());

          int curIdPosi1;
          if (num1 > 0) {
            num1--;

            curIdPosi1 = 0;
            for (int i = 0; i < ids.length; i++) { if ( ids[i].equals(item.getGoodsId()) ) curIdPosi1 = i;}
            String[] nums1 = this.goodsNum.split(",");
            nums1[curIdPosi1] = String.valueOf(num1);
            
            String gNum1 = "";
            for (int i = 0; i < nums1.length; i++) {
              if (i == 0) { gNum1 = nums1[i]; }
              else { gNum1 = gNum1 + "," + nums1[i]; }
            }
            this.goodsNum = gNum1;
            
            int downNum1 = Integer.parseInt(viewHolder.shop_num.getText().toString());
            if (downNum1 - 1 >= 0) this.shopListActivity.subJiFen(item.getPoints());
            
            viewHolder.shop_num.setText(String.valueOf(num1));
            
            if (num1 == 0) {
              deSelectGoods(item, viewHolder);
              viewHolder.shop_item_selected.setChecked(false);
            }
          } else {
            deSelectGoods(item, viewHolder);
            viewHolder.shop_item_selected.setChecked(false);
          }
          break;
        case 3:
          int num11 = Integer.parseInt(viewHolder.shop_num.getText().toString());

          int curIdPosi11;
          if (num11 > 0) {
            num11--;

            curIdPosi11 = 0;
            for (int i = 0; i < ids.length; i++) { if ( ids[i].equals(item.getGoodsId()) ) curIdPosi11 = i; }
            String[] nums11 = this.goodsNum.split(",");
            nums11[curIdPosi11] = String.valueOf(num11);
 
            String gNum11 = "";
            for (int i = 0; i < nums11.length; i++) {
              if (i == 0) { gNum11 = nums11[i]; }
              else { gNum11 = gNum11 + "," + nums11[i]; }
            }
            this.goodsNum = gNum11;
            
            int downNum11 = Integer.parseInt(viewHolder.shop_num.getText().toString());
            if (downNum11 - 1 >= 0) { this.shopListActivity.subJiFen(item.getPoints()); this.shopListActivity.subPrice(item.getPrice()); }
            
            viewHolder.shop_num.setText(String.valueOf(num11));
            
            if (num11 == 0) {
              deSelectGoods(item, viewHolder);
              viewHolder.shop_item_selected.setChecked(false);
            }
          } else {
            deSelectGoods(item, viewHolder);
            viewHolder.shop_item_selected.setChecked(false);
          }
          break;
      } 
    }
  }
  
  // Applies the select-all flag to one row; "1" only checks the box and keeps the current count,
  // while any other value unchecks it and zeroes the count.
  private void selectOrDeSelectAll(ViewHolder viewHolder) {
    if ( this.flag.equals("1") ) {
      viewHolder.shop_item_selected.setBackgroundResource(R.drawable.shop_select_circlr_icon);
      viewHolder.shop_item_selected.setChecked(true);
    } else { 
      viewHolder.shop_item_selected.setBackgroundResource(R.drawable.shop_default_circlr_icon); 
      viewHolder.shop_item_selected.setChecked(false); 
      viewHolder.shop_num.setText("0");
    }
  }
  
  // Restores the selection handed in through setCur_id. While those arrays are set, the bottom
  // layout is shown on every bind, even when this row is not among them.
  private void selectSomeOneitem(QueryGoodsByShopEntity item, ViewHolder viewHolder) {
    if ((this.cur_id_arr != null) && (this.cur_id_arr.length > 0)) {
      this.shopListActivity.setLayoutVisiable();
      for (int i = 0; i < this.cur_id_arr.length; i++) {
        if ( this.cur_id_arr[i].equals(item.getGoodsId())) {
          viewHolder.shop_item_selected.setBackgroundResource(R.drawable.shop_select_circlr_icon);
          viewHolder.shop_item_selected.setChecked(true);
          // Uses the same index i as the id match, relying on the two arrays being aligned.
          viewHolder.shop_num.setText(this.shop_num_arr[i]);
        }
      } 
    } else {
      // Without restore arrays, the layout follows the live selection: shown when goodsId has
      // entries, hidden when it is empty.
      if ( !this.goodsId.equals("") ) this.shopListActivity.setLayoutVisiable();
      else this.shopListActivity.setLayoutGone();
    }
  }
  
  // A "null" price or points value shows as 0.
  public void setPriceOrPoints(QueryGoodsByShopEntity item, ViewHolder viewHolder) {
    // sellType is parsed as an int, so a non-numeric value throws here; values other than 1 to 3
    // leave the visibility as the recycled view had it.
    switch (Integer.parseInt(item.getSellType())) {
      case 1:
        viewHolder.shop_jifen.setVisibility(View.GONE);
        viewHolder.shop_jifen_txt.setVisibility(View.GONE);
        viewHolder.shop_price.setVisibility(View.VISIBLE);
        viewHolder.shop_price.setText(item.getPrice().equals("null") ? "¥ 0" : "¥ " + item.getPrice());
        break;
      case 2:
        viewHolder.shop_jifen.setVisibility(View.VISIBLE);
        viewHolder.shop_jifen_txt.setVisibility(View.VISIBLE);
        viewHolder.shop_price.setVisibility(View.GONE);
        viewHolder.shop_jifen.setText(item.getPoints().equals("null") ? "0" : item.getPoints());
        break;
      case 3:
        viewHolder.shop_price.setVisibility(View.VISIBLE);
        viewHolder.shop_jifen.setVisibility(View.VISIBLE);
        viewHolder.shop_jifen_txt.setVisibility(View.VISIBLE);
        viewHolder.shop_price.setText(item.getPrice().equals("null") ? "¥ 0" : "¥ " + item.getPrice());
        viewHolder.shop_jifen.setText(item.getPoints().equals("null") ? "0" : item.getPoints());
        break;
    } 
  }
  /**
   * 选中商品
   * @param item
   * @param viewHolder
   */
  public void selectGoods(QueryGoodsByShopEntity item, ViewHolder viewHolder) {
    // Only the exact stock string "0" is refused; otherwise the id and the current count are
    // appended whatever the count is.
    if (!item.getNum().equals("0")) {
      int cur_jif;
      switch (Integer.parseInt(item.getSellType())) {
        case 1:
          viewHolder.shop_item_selected.setBackgroundResource(R.drawable.shop_select_circlr_icon);
          this.shopListActivity.setLayoutVisiable();
          // The activity keeps the selected-row count as a string, so it is parsed, incremented
          // and written back.
          int resultNum = Integer.valueOf(this.shopListActivity.getResultData());
          resultNum++;
          this.shopListActivity.setResultData(resultNum + "");
          // An empty goodsId means nothing is selected, so the first entry goes in without a
          // leading comma.
          if (this.goodsId.equals("")) {
            this.goodsId = item.getGoodsId();
            this.goodsNum = viewHolder.shop_num.getText().toString();
          } else {
            this.goodsId = this.goodsId + "," + item.getGoodsId();
            this.goodsNum = this.goodsNum + "," + viewHolder.shop_num.getText().toString();
          }
          // Charges the whole shown count at once, for example 2 × 12.5 adds "25" after formatting
          // by StringUtil.formatDoubleToString; this is 0 when the count is "0".
          Double money = Double.parseDouble(viewHolder.shop_num.getText().toString());
          money = Double.valueOf(money.doubleValue() * Double.parseDouble(item.getPrice()));
          this.shopListActivity.addPrice(StringUtil.formatDoubleToString(money.doubleValue()));
          this.hasTip = "0";  
          break;
        case 2:
          viewHolder.shop_item_selected.setBackgroundResource(R.drawable.shop_select_circlr_icon);
          this.shopListActivity.setLayoutVisiable();
          int resultNum1 = Integer.parseInt(this.shopListActivity.getResultData());
          resultNum1++;
          this.shopListActivity.setResultData(resultNum1 + "");
          if ( this.goodsId.equals("") ) {
            this.goodsId = item.getGoodsId();
            this.goodsNum = viewHolder.shop_num.getText().toString();
          } else {
            this.goodsId = this.goodsId + "," + item.getGoodsId();
            this.goodsNum = this.goodsNum + "," + viewHolder.shop_num.getText().toString();
          }
          int jif = Integer.parseInt(viewHolder.shop_num.getText().toString());
          jif *= Integer.parseInt(item.getPoints());
          // Points are added only if the running total stays within the user's points; if not, a
          // toast is shown but the row is still counted and its id stays in goodsId.
          cur_jif = this.shopListActivity.getJiFen() + jif;
          if (cur_jif <= Integer.parseInt(this.shopListActivity.userData.getUserPoints()))
            this.shopListActivity.addJiFen(String.valueOf(jif));
          else ToastUtil.showToast(this.shopListActivity, "亲，您的积分不够了"); 
          this.hasTip = "0"; 
          break;
        case 3:
          viewHolder.shop_item_selected.setBackgroundResource(R.drawable.shop_select_circlr_icon);
          this.shopListActivity.setLayoutVisiable();
          int resultNum11 = Integer.parseInt(this.shopListActivity.getResultData());
          resultNum11++;
          this.shopListActivity.setResultData(resultNum11 + "");
          if (this.goodsId.equals("")) {
            this.goodsId = item.getGoodsId();
            this.goodsNum = viewHolder.shop_num.getText().toString();
          } else {
            this.goodsId = this.goodsId + "," + item.getGoodsId();
            this.goodsNum = this.goodsNum + "," + viewHolder.shop_num.getText().toString();
          }
          Double money1 = Double.parseDouble(viewHolder.shop_num.getText().toString());
          money1 = Double.valueOf(money1.doubleValue() * Double.parseDouble(item.getPrice()));
          this.shopListActivity.addPrice(StringUtil.formatDoubleToString(money1.doubleValue()));
          
          int jif1 = Integer.parseInt(viewHolder.shop_num.getText().toString());
          jif1 *= Integer.parseInt(item.getPoints());
          cur_jif = this.shopListActivity.getJiFen() + jif1;
          if (cur_jif <= Integer.parseInt(this.shopListActivity.userData.getUserPoints()))
            this.shopListActivity.addJiFen(String.valueOf(jif1));
          else ToastUtil.showToast(this.shopListActivity, "亲，您的积分不够了");
          this.hasTip = "0";
          break;
      } 
    } else { 
      ToastUtil.showToast(this.shopListActivity, "亲，没货啦！"); 
    }
  }
  /**
   * 取消选中商品
   * @param item
   * @param viewHolder
   */
  public void deSelectGoods(QueryGoodsByShopEntity item, ViewHolder viewHolder) {
    // Takes the row's count and price and/or points back out of the activity totals and removes
    // its id and quantity from the parallel strings.
    viewHolder.shop_item_selected.setBackgroundResource(R.drawable.shop_default_circlr_icon);
    
    // Decremented on every call, whether or not this id was in goodsId.
    int resultNum = Integer.parseInt(this.shopListActivity.getResultData());
    resultNum--;
    this.shopListActivity.setResultData(resultNum + "");

    //删除商品id
    String[] ids = this.goodsId.split(",");
    // A single entry is cleared only when it is this item: a row that select-all checks again on
    // a rebind may not be in the list.
    if (ids.length != 1) {
      // Rebuilt without any entry equal to this id, so duplicate entries are all dropped together.
      String ids_del = "";
      for (int i = 0; i < ids.length; i++) {
        if ( !ids[i].equals(item.getGoodsId()) ) {
          if (ids_del.equals("")) ids_del = ids[i];
          else ids_del = ids_del + "," + ids[i];
        }
      }
      this.goodsId = ids_del;
    } else if (ids[0].equals(item.getGoodsId())) { this.goodsId = ""; }
    
    //删除商品数量
    String[] nums = this.goodsNum.split(",");
    // goodsNum is filtered by the positions of the old ids array (read before goodsId was
    // overwritten), so quantity i is dropped exactly when id i matched.
    if (nums.length != 1) {
      String nums_del = "";
      for (int i = 0; i < nums.length; i++) {
        if ( !ids[i].equals(item.getGoodsId()) ) {
          if (nums_del.equals("")) nums_del = nums[i];
          else nums_del = nums_del + "," + nums[i];
        }
      }
      this.goodsNum = nums_del;
    } else if (ids[0].equals(item.getGoodsId())) { this.goodsNum = ""; }
    
    // With nothing left selected, the bottom layout is hidden and isSelectMoney goes back to "-1".
    if ( this.goodsId.equals("") ) {
      this.shopListActivity.setLayoutGone();
      this.isSelectMoney = "-1";
    }

    // Uses the count still shown on the row; callers that zero the label first make this subtract
    // nothing.
    switch (Integer.parseInt(item.getSellType())) {
    case 1:
      Double money = Double.parseDouble(viewHolder.shop_num.getText().toString());
      money = Double.valueOf(money.doubleValue() * Double.parseDouble(item.getPrice()));
      this.shopListActivity.subPrice(StringUtil.formatDoubleToString(money.doubleValue()));
      break;
    case 2:
      int jif = Integer.parseInt(viewHolder.shop_num.getText().toString());
      jif *= Integer.parseInt(item.getPoints());
      int cur_jif = this.shopListActivity.getJiFen() - jif;
      // Points are taken off only if the activity's total would stay at 0 or above; otherwise the
      // total is left unchanged.
      if (cur_jif >= 0) this.shopListActivity.subJiFen(String.valueOf(jif));
      break;
    case 3:
      Double money1 = Double.parseDouble(viewHolder.shop_num.getText().toString());
      money1 = Double.valueOf(money1.doubleValue() * Double.parseDouble(item.getPrice()));
      this.shopListActivity.subPrice(StringUtil.formatDoubleToString(money1.doubleValue()));
      
      int jif1 = Integer.parseInt(viewHolder.shop_num.getText().toString());
      jif1 *= Integer.parseInt(item.getPoints());
      int cur_jif1 = this.shopListActivity.getJiFen() - jif1;
      if (cur_jif1 >= 0) this.shopListActivity.subJiFen(String.valueOf(jif1));
      break;
    }
  
  }

  // Caches one row's views on the convertView tag so a recycled row does not call findViewById
  // again; the private fields are still reachable because the class is nested inside the adapter.
  @SuppressLint("ResourceAsColor")
  static class ViewHolder {
    public CheckBox shop_item_selected;
    public ImageView shop_item_img;
    
    public ImageButton shop_sub;
    public ImageButton shop_add;
    private TextView shop_goods;
    private TextView shop_num;
    private TextView shop_price;
    private TextView shop_kucun_num;
    private TextView shop_jifen;
    private TextView shop_jifen_txt;
  }
}
