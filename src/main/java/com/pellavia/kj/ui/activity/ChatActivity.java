/*
 * Shows a list of messages and sends new ones through ApiService. onCreate wires the send button,
 * the title bar's back action and the editor action, then binds a MessageAdapter over the messages
 * list. It also requests history with getFeedback while a loading dialog is shown. Sending trims
 * the input and, when anything is left, posts it with addFeedback. The callback gets the activity,
 * the context and the text.
 */
package com.pellavia.kj.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.pellavia.android.inject.ViewBind;
import com.pellavia.kj.adapter.MessageAdapter;
import com.pellavia.kj.customwidget.LoadingDialog;
import com.pellavia.kj.net.ApiService;
import com.pellavia.kj.request.ChatMessage;
import com.pellavia.kj.ui.views.TitleBar;
import com.pellavia.kuaiji.jichu.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatActivity extends BaseActivity implements View.OnClickListener {
    @ViewBind(id = R.id.btn_send)
    Button              sendButton;
    @ViewBind(id = R.id.et_sendmessage)
    EditText            messageInput;
    @ViewBind(id = R.id.listview)
    ListView            listView;
    @ViewBind(id = R.id.title_bar)
    TitleBar            topTitleBar;
    /**
     * Handed to the MessageAdapter in setupListView, which renders from it.
     */
    List<ChatMessage>    messages = new ArrayList<>();
    MessageAdapter      messageAdapter;
    private Button      button;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bindSendClick();
        // Must run before the next line, because messageAdapter is created here and would be null
        // otherwise.
        setupListView();
        listView.setSelection(messageAdapter.getCount() - 1);
        topTitleBar.setLeftClickListener(new ChatBackClickListener(this));

        messageInput.setOnEditorActionListener(new ChatEditorActionListener(this));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chat;
    }

    public void bindSendClick() {
        sendButton.setOnClickListener(this);
    }

    public void setupListView() {
        messageAdapter = new MessageAdapter(this, messages);
        listView.setAdapter(messageAdapter);
        loadMessages();
    }

    private void loadMessages() {
        // The dialog is also handed to ChatHistoryCallback together with the activity, so the
        // request's outcome can act on it.
        LoadingDialog loadingDialog = new LoadingDialog(context, new ChatCancelListener(this));

        loadingDialog.setMessage("正在获取数据...");
        loadingDialog.show();

        ApiService.getInstance().getFeedback(application, 
                new ChatHistoryCallback(this, context, loadingDialog));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_send:
            sendMessage();
            break;
        }
    }

    final void sendMessage() {
        String content = messageInput.getText().toString().trim();

        // Whitespace-only input trims to an empty string, so "   " sends nothing.
        if (content.length() > 0) {
            ApiService.getInstance().addFeedback(application, content, 
                    new ChatSendCallback(this, context, content));
        }
    }

    final String currentTime() {
        // The pattern is 24-hour and fixed-width, always giving 19 characters in the device's
        // default time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(new Date());
    }

    private void scrollToBottom() {
        // post queues the runnable on the list's thread, so it runs after layout passes that are
        // already pending.
        listView.post(new ChatScrollRunnable(this));
    }
}
