/*
 * Builds dynamic proxies of any interface that log each call as "name(args)" into one shared list
 * and return a fixed answer. Methods declared on Object are answered but not logged.
 */
package app.eventstore;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Fakes of interfaces that record each call as "name(args)". */
public final class Recording {
    public final List<String> calls = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public <T> T of(Class<T> type, Object answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                // equals is identity, hashCode is 0 and toString is "fake".
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "fake";
            }
            String list = args == null ? "[]" : Arrays.toString(args);
            // Removes the brackets from Arrays.toString, so two args appear as "a, b".
            calls.add(method.getName() + "(" + list.substring(1, list.length() - 1) + ")");
            if (method.getReturnType() == boolean.class) {
                // A boolean method returns a Boolean answer as given, and otherwise true exactly
                // when the answer is non-null.
                return answer instanceof Boolean ? (Boolean) answer : answer != null;
            }
            // Other primitive returns get 0; void and reference returns get the answer.
            return method.getReturnType().isPrimitive() && method.getReturnType() != void.class ? 0 : answer;
        });
    }
}
