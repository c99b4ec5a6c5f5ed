/*
 * Package picker that shows the list passed in the taocaninfos extra and also requests packages
 * from the server. Tapping a row broadcasts Constants.ACTION_REFRESH_TAOCAN_ID with that row's
 * quantity, kind, discount and price under the keys which, viptime, originprice and nowprice, then
 * closes the screen. A tap on the root layout is handled by TaoCanCloseClickListener.
 */
package com.pellavia.kj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pellavia.android.inject.ViewBind;
import com.pellavia.kj.net.ApiService;
import com.pellavia.kj.request.AmountRecord;
import com.pellavia.kj.request.BaseRequest;
import com.pellavia.kj.util.Constants;
import com.pellavia.kj.util.PlanAdapter;
import com.pellavia.kuaiji.jichu.R;

import java.util.List;

public class TaoCanActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewBind(id = R.id.relativelayout)
    RelativeLayout rootLayout;

    ListView listView;
    List<AmountRecord> taoCanList;
    PlanAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = (ListView) this.findViewById(R.id.listview_taocan);
        listView.setOnItemClickListener(this);
        // The list from the starting intent is shown at once. loadTaoCans then asks the server for
        // packages, and its handler is given this activity.
        taoCanList = getIntent().getParcelableArrayListExtra("taocaninfos");
        adapter = new PlanAdapter(taoCanList, this.context);
        listView.setAdapter(adapter);
        loadTaoCans();

        rootLayout.setOnClickListener(new TaoCanCloseClickListener(this));
    }

    public void loadTaoCans() {
        BaseRequest request = new BaseRequest(application);
        ApiService.getInstance().getPackages(request, new TaoCanListHandler(this, context));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(Constants.ACTION_REFRESH_TAOCAN_ID);
        // position indexes taoCanList directly because this ListView has no header view.
        intent.putExtra("which", taoCanList.get(position).getQuantity());
        intent.putExtra("viptime", taoCanList.get(position).getKind());
        intent.putExtra("originprice", taoCanList.get(position).getDiscount());
        intent.putExtra("nowprice", taoCanList.get(position).getPrice());
        context.sendBroadcast(intent);

        // Finishing right after the broadcast returns the user to the screen underneath.
        finish();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.taocan_select_layout;
    }
}
