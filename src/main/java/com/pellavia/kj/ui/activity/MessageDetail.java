/*
 * Shows the signed-in user's message notifications in a list and refreshes it whenever a
 * list-update broadcast arrives. onCreate registers the receiver, builds a MixedItemAdapter over
 * the shared messages list and starts the first load. Each load, whether from onCreate or from a
 * broadcast, runs LoadMessagesTask. That task fetches notifications through MessageLogic on a
 * worker thread, then rebuilds the list on the UI thread and switches between the list and the
 * empty-state text. When the session config reports version 0, the screen first sends the user to
 * WebViewUpdate and finishes.
 */
package com.pellavia.kj.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pellavia.android.inject.ViewBind;
import com.pellavia.kj.adapter.ListItem;
import com.pellavia.kj.adapter.MixedItemAdapter;
import com.pellavia.kj.core.AppSession;
import com.pellavia.kj.data.MessageNotification;
import com.pellavia.kj.request.LoginPayload;
import com.pellavia.kj.service.MessageLogic;
import com.pellavia.kj.ui.views.MessageItem;
import com.pellavia.kj.ui.views.TitleBar;
import com.pellavia.kj.util.AppPreferences;
import com.pellavia.kj.util.CommonUtils;
import com.pellavia.kj.util.Constants;
import com.pellavia.kuaiji.jichu.R;

import java.util.ArrayList;
import java.util.List;

public class MessageDetail extends BaseActivity {

    @ViewBind(id = R.id.detailMessage)
    ListView messageList;
    @ViewBind(id = R.id.noMessage)
    TextView noMessageView;
    LayoutInflater inflater;
    /**
     * 动态展示
     */
    private List<ListItem> messages;
    /**
     * Wraps the messages list itself rather than a copy, so changes to that list reach the screen
     * only after notifyDataSetChanged is called.
     */
    private MixedItemAdapter adapter;
    @ViewBind(id = R.id.title_bar_bottom)
    TitleBar titleBar;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_detail_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered before anything else so that the unconditional unregister in
        // onDestroy has a matching registration, even when the version check below finishes the
        // activity.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.ACTION_UPDATE_MESSAGE_LIST);
        receiver = new MessageUpdateReceiver();
        registerReceiver(receiver, intentFilter);

        if(AppSession.getInstance().getConfig().getVersion()==0){
            CommonUtils.showToast(context, "请下载最新版本考证宝");
            Intent intent = new Intent();
            intent.setClass(MessageDetail.this, WebViewUpdate.class);
            startActivity(intent);
            // finish() does not end this method, so the inflater, the adapter setup and the first
            // load below still run before the activity closes.
            finish();
        }else{
            messageList.setVisibility(View.VISIBLE);
        }

        inflater = getLayoutInflater();

        messages = new ArrayList<ListItem>();
        adapter = new MixedItemAdapter(this, inflater, messages);
        messageList.setAdapter(adapter);

        titleBar.setLeftClickListener(new MessageBackClickListener(MessageDetail.this));
        loadMessages();
    }

    /**
     * 监听消息列表更新的广播
     */
    private MessageUpdateReceiver receiver;

    /**
     * Every broadcast starts a fresh load. If loads overlap, each one clears and refills the list
     * when it finishes, so whichever completes last decides what is shown.
     */
    class MessageUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("MessageDetail", "----update message list----");
            loadMessages();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * 获取消息list
     */
    private void loadMessages() {
        // A new task is created on each call because an AsyncTask instance can be executed only
        // once.
        new LoadMessagesTask().execute();
    }

    class LoadMessagesTask extends AsyncTask<Void, Void, List<MessageNotification>> {

        @Override
        protected List<MessageNotification> doInBackground(Void... params) {
            return queryMessages(params);
        }

        @Override
        protected void onPostExecute(List<MessageNotification> result) {
            showMessages(result);
        }

        @Override
        protected void onPreExecute() {

        }

        /**
         * 查询用户消息
         */
        protected List<MessageNotification> queryMessages(Void... params) {
            // Runs on the worker thread; the username of the stored user decides whose messages
            // are fetched.
            LoginPayload loginPayload = AppPreferences.getInstance(application).loadUser();
            MessageLogic messageLogic = MessageLogic.getInstance();
            List<MessageNotification> messages = messageLogic.getMessages(loginPayload.getUsername());
            return messages;
        }

        /**
         * Reached from onPostExecute on the UI thread, so it may touch the views and the adapter's
         * backing list here. Each MessageNotification is wrapped in a MessageItem, which is what
         * the adapter displays.
         */
        protected void showMessages(List<MessageNotification> notifications) {
            //删除之前的消息，显示获取的消息
            messages.clear();
            for (MessageNotification messageNotification : notifications) {
                MessageItem item = new MessageItem(MessageDetail.this, messageNotification);
                messages.add(item);
            }
            // An empty result hides the list (INVISIBLE keeps its space in the layout) and shows
            // the no-message text; a non-empty result does the reverse.
            if (messages.isEmpty()) {
                messageList.setVisibility(View.INVISIBLE);
                noMessageView.setVisibility(View.VISIBLE);
            } else {
                messageList.setVisibility(View.VISIBLE);
                noMessageView.setVisibility(View.INVISIBLE);
            }

            //这一语句至关重要
            adapter.notifyDataSetChanged();

            super.onPostExecute(notifications);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
