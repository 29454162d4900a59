// Stands in for cn.jpush.android.api.TagAliasCallback of the JPush SDK (not served by any registry):
// the result of setting the push alias and tags (code 0 = success).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
