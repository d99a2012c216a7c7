// Stand-in for d.c.a.d_2, the obfuscated permission callback of XXPermissions (not served):
// b = onGranted(granted, all granted), a = onDenied(denied, never ask again).
package d.c.a;

import java.util.List;

public interface d_2 {
    void b(List<String> permissions, boolean all);

    void a(List<String> permissions, boolean never);
}
