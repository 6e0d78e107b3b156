/*
 * Simulates a chat exchange: after a pause it posts a send error or appends the user's text as an
 * outgoing message, then may schedule a canned incoming reply. It shares the given ChatViewModel's
 * message list, status and id counter, and uses postValue so it can run off the main thread.
 */
package app.viewmodel;

import models.ChatMessage;
import app.messaging.ViewState;
import app.concurrent.AppExecutors;

import java.util.Date;
import java.util.List;

public class AutoReplyTask implements Runnable {
    public final ChatViewModel viewModel;
    public final String text;

    public AutoReplyTask(ChatViewModel viewModel, String text) {
        this.viewModel = viewModel;
        this.text = text;
    }

    @Override
    public void run() {
        try {
            // An interruption is only printed, and the task carries on.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The word error, in any case, ends the task with a send-error status and adds no message.
        if (text.equalsIgnoreCase("error")) {
            viewModel.status.postValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_SEND_MESSAGE, "There is a problem with the implementation :)"));
            return;
        }

        ChatMessage sentMessage = new ChatMessage();
        // Ids count up from the shared counter, and the reply takes the next id even when it is
        // never posted, so sending "hello" from 0 uses ids 1 and 2 but shows only 1.
        sentMessage.id = ++viewModel.messageCounter;
        sentMessage.text = text;
        sentMessage.date = new Date();
        sentMessage.direction = "outgoing";

        // The current list is changed in place and posted again rather than copied.
        List<ChatMessage> messages = viewModel.messages.getValue();
        messages.add(sentMessage);
        viewModel.messages.postValue(messages);

        viewModel.status.postValue(new ViewState(ViewState.State.SUCCESS_SENT));

        ChatMessage reply = new ChatMessage();
        reply.id = ++viewModel.messageCounter;
        reply.date = new Date();
        reply.direction = "incoming";
        // Keywords ignore case; other text gets a reply only if it starts with r or R, so "Rain"
        // yields "Reply to: Rain" and "hello" leaves the text null.
        if (text.equalsIgnoreCase("link")) {
            reply.text = "Click here to open the link";
            reply.type = "external";
            reply.target = "https://www.google.com";
        } else if (text.equalsIgnoreCase("terms")) {
            reply.text = "Click to open Terms Of Use";
            reply.type = "internal";
            reply.target = "terms";
        } else if (text.equalsIgnoreCase("privacy")) {
            reply.text = "Click to open Privacy Policy";
            reply.type = "internal";
            reply.target = "privacy";
        } else if (text.equalsIgnoreCase("credits")) {
            reply.text = "Click to open BuyCredits";
            reply.type = "internal";
            reply.target = "credits";
        } else if (text.equalsIgnoreCase("blacklist")) {
            reply.text = "Click to open Blacklist";
            reply.type = "internal";
            reply.target = "blacklist";
        } else if (text.equalsIgnoreCase("support")) {
            reply.text = "Click to open Customer Support";
            reply.type = "internal";
            reply.target = "support";
        } else if (text.startsWith("r") || text.startsWith("R")) {
            reply.text = "Reply to: " + text;
        }

        // A reply is appended on the IO executor after a further half-second pause.
        if (reply.text != null) {
            Runnable replyTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    List<ChatMessage> messages = viewModel.messages.getValue();
                    messages.add(reply);
                    viewModel.messages.postValue(messages);
                }
            };
            AppExecutors.getIoExecutor().execute(replyTask);
        }

    }
}
