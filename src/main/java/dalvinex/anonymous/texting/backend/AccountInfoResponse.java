/*
 * Gson model of an account response that adds id, email, the user object and the list of reserved
 * numbers to the fields of GenericResponse. toString builds a debug string with the StringConcat
 * and StringAppender helpers and finishes it directly on the StringBuffer.
 */
package dalvinex.anonymous.texting.backend;

import dalvinex.anonymous.texting.backend.response.User;

import java.util.List;

import app.session.StringAppender;
import app.session.StringConcat;

import com.google.gson.annotations.SerializedName;

public class AccountInfoResponse extends GenericResponse {

    @SerializedName("id")
    public String id;

    @SerializedName("email")
    public String email;

    @SerializedName("user")
    public User user;

    @SerializedName("numbers")
    public List<ReservedNumberItem> numbers;

    @Override
    public String toString() {
        final StringBuffer sb = StringConcat.concat("AccountInfoResponse{", "id='");
        StringAppender.appendAll(sb, this.id, '\'', ", email='");
        StringAppender.appendAll(sb, this.email, '\'', ", user='");
        // The tail appends user in quotes, then the numbers list through its own toString, then
        // the closing brace; a null user or list prints as "null".
        return sb.append(this.user).append('\'').append(", numbers=").append(this.numbers).append('}').toString();
    }
}
