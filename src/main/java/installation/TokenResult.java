/*
 * Immutable auth-token result holding the token string plus its expiration and creation
 * timestamps, exposed through b_2's accessors. Equality and hashing use all three values.
 */
package installation;

import com.google.firebase.installations.b_2;

public final class TokenResult extends b_2 {
    public final String token;
    public final long tokenExpirationTimestamp;
    public final long tokenCreationTimestamp;

    public TokenResult(String token, long tokenExpirationTimestamp, long tokenCreationTimestamp, TokenResultBuilder builder) {
        this.token = token;
        this.tokenExpirationTimestamp = tokenExpirationTimestamp;
        this.tokenCreationTimestamp = tokenCreationTimestamp;
    }

    @Override
    public String a() {
        return token;
    }

    /**
     * b() returns the creation time and c() the expiration time, which is the reverse of the
     * constructor's argument order.
     */
    @Override
    public long b() {
        return tokenCreationTimestamp;
    }

    @Override
    public long c() {
        return tokenExpirationTimestamp;
    }

    @Override public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof b_2) {
            b_2 installationTokenResult = (b_2) obj;
            // Accepts any b_2, not just this class, and compares through its accessors. token must
            // be non-null or this call throws.
            return this.token.equals(installationTokenResult.a()) && this.tokenExpirationTimestamp == installationTokenResult.c() && this.tokenCreationTimestamp == installationTokenResult.b();
        }
        return false;
    }

    @Override public int hashCode() {
        // Each long is folded to an int by XORing its two halves. For example, expiration
        // 0x100000002 gives 0x100000002 ^ 0x1 = 0x100000003, whose low int is 3. Each folded value
        // is then mixed in with XOR and a multiply by 1000003.
        int hash = (this.token.hashCode() ^ 1000003) * 1000003;
        long expiration = this.tokenExpirationTimestamp;
        int mixed = (hash ^ ((int) (expiration ^ (expiration >>> 32)))) * 1000003;
        long creation = this.tokenCreationTimestamp;
        return ((int) (creation ^ (creation >>> 32))) ^ mixed;
    }

    /**
     * Appends the token and both timestamps as name=value pairs and closes with a brace.
     */
    @Override public String toString() {
        StringBuilder builder = android.support.v4.media.a_2.a("InstallationTokenResult{token=");
        builder.append(this.token);
        builder.append(", tokenExpirationTimestamp=");
        builder.append(this.tokenExpirationTimestamp);
        builder.append(", tokenCreationTimestamp=");
        builder.append(this.tokenCreationTimestamp);
        builder.append("}");
        return builder.toString();
    }
}
