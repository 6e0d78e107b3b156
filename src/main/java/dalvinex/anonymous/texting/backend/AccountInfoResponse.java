package dalvinex.anonymous.texting.backend;

import dalvinex.anonymous.texting.backend.response.User;

import java.util.List;

import app.session.StringAppender;
import app.session.StringConcat;

import xa.b_2;

public class AccountInfoResponse extends GenericResponse {

    @b_2("id")
    public String id;

    @b_2("email")
    public String email;

    @b_2("user")
    public User user;

    @b_2("numbers")
    public List<ReservedNumberItem> numbers;

    /**
     * The text includes id and email, so it should not be written to shared logs.
     */
    @Override
    public String toString() {
        final StringBuffer sb = StringConcat.concat("AccountInfoResponse{", "id='");
        StringAppender.appendAll(sb, this.id, '\'', ", email='");
        StringAppender.appendAll(sb, this.email, '\'', ", user='");
        return sb.append(this.user).append('\'').append(", numbers=").append(this.numbers).append('}').toString();
    }
}
