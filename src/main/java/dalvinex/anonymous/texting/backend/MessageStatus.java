/*
 * Plain holder of three public strings: target, status and logid.
 */
package dalvinex.anonymous.texting.backend;

public class MessageStatus {
    public String target;
    public String status;
    public String logid;
}
