package dalvinex.anonymous.texting.backend;

import ad.b0_2;
import ad.x_2;

import bd.c_2;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import pd.a_2;

import qd.k_2;

import retrofit2.e_2;
import retrofit2.h_2;
import retrofit2.l_2;
import retrofit2.p_2;
import retrofit2.q_2;

import wa.g_2;

import y5.b_2;

public class APIClient {

    private static AnonymousTextingApi api;
    public static final String BASE_URL = "https://backend.example/api/";

    /**
     * Builds the client lazily on first call and caches it in a static field; there is no locking,
     * so two threads racing on the first call could each build one.
     */
    public static AnonymousTextingApi api(){

        if(api == null){

            HeadersInterceptor headersInterceptor = new HeadersInterceptor();
            b0_2.a_2 httpClient = new b0_2.a_2();
            httpClient.c.add(headersInterceptor);

            // All three timeouts are set to 60 seconds.
            TimeUnit unit = TimeUnit.SECONDS;
            b_2.f(unit, "unit");
            httpClient.w = c_2.b("timeout", 60L, unit);
            httpClient.u = c_2.b("timeout", 60L, unit);
            httpClient.v = c_2.b("timeout", 60L, unit);

            b0_2 client = new b0_2(httpClient);

            l_2 platform = l_2.c;
            ArrayList converterFactories = new ArrayList<>();
            ArrayList callAdapterFactories = new ArrayList<>();
            x_2.a_2 urlBuilder = new x_2.a_2();
            urlBuilder.d(null, BASE_URL);
            x_2 baseUrl = urlBuilder.a();
            List<String> pathSegments = baseUrl.g;
            // A base URL must end in a slash so relative endpoint paths resolve under it; the last
            // path segment is empty only when it does, so the check fails fast at startup.
            if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
            }
            converterFactories.add(new k_2());
            g_2 gson = new g_2();
            converterFactories.add(new a_2(gson));

            Executor callbackExecutor = platform.a();
            ArrayList adapterFactories = new ArrayList<>(callAdapterFactories);
            e_2 defaultAdapterFactory = new e_2(callbackExecutor);
            // Order matters: adapter factories are tried first to last, so the default adapter
            // comes after the platform one.
            adapterFactories.addAll(platform.a
                    ? Arrays.asList(new retrofit2.b_2.a_2[]{retrofit2.c_2.a, defaultAdapterFactory})
                    : Collections.singletonList(defaultAdapterFactory));

            ArrayList allConverterFactories = new ArrayList<>(converterFactories.size() + 1 + (platform.a ? 1 : 0));
            // The built-in converter is placed first, ahead of the scalar and Gson converters, so
            // it gets the first chance at each type.
            allConverterFactories.add(new retrofit2.a_2());
            allConverterFactories.addAll(converterFactories);
            allConverterFactories.addAll(platform.a ? Collections.singletonList(h_2.a) : Collections.emptyList());

            q_2 retrofit = new q_2(client, baseUrl, Collections.unmodifiableList(allConverterFactories),
                    Collections.unmodifiableList(adapterFactories), callbackExecutor, false);

            // Validate the service interface and its super interfaces
            if (!AnonymousTextingApi.class.isInterface()) {
                throw new IllegalArgumentException("API declarations must be interfaces.");
            }
            // Walks the interface and every super-interface breadth-first, rejecting any that
            // declares type parameters, because the proxy cannot resolve generic method types.
            ArrayDeque interfaces = new ArrayDeque<>(1);
            interfaces.add(AnonymousTextingApi.class);
            while (!interfaces.isEmpty()) {
                Class candidate = (Class) interfaces.removeFirst();
                if (candidate.getTypeParameters().length != 0) {
                    StringBuilder message = new StringBuilder("Type parameters are unsupported on ");
                    message.append(candidate.getName());
                    if (candidate != AnonymousTextingApi.class) {
                        message.append(" which is an interface of ");
                        message.append(AnonymousTextingApi.class.getName());
                    }
                    throw new IllegalArgumentException(message.toString());
                }
                Collections.addAll(interfaces, candidate.getInterfaces());
            }
            // When eager validation is on, every abstract method is parsed now, so a bad
            // annotation fails here instead of on first use.
            if (retrofit.g) {
                l_2 currentPlatform = l_2.c;
                for (Method method : AnonymousTextingApi.class.getDeclaredMethods()) {
                    if (!(currentPlatform.a && method.isDefault()) && !Modifier.isStatic(method.getModifiers())) {
                        retrofit.b(method);
                    }
                }
            }
            // The returned instance is a dynamic proxy; each method call is turned into an HTTP
            // request by the handler.
            api = (AnonymousTextingApi) Proxy.newProxyInstance(AnonymousTextingApi.class.getClassLoader(),
                    new Class[]{AnonymousTextingApi.class}, new p_2(retrofit, AnonymousTextingApi.class));
        }
        return api;
    }
}
