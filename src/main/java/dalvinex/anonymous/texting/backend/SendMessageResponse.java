package dalvinex.anonymous.texting.backend;

import java.util.List;

import serialization.ApiField;

/**
 * Body of a send request: a list of message/info entries.
 */
public class SendMessageResponse {

    @ApiField("result")
    public List<ResultItem> result;

    public static class ResultItem {

        @ApiField("message")
        public String message;

        @ApiField("info")
        public String info;
    }
}
