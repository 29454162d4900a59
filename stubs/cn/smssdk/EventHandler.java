// Stands in for cn.smssdk.EventHandler of MobTech's SMSSDK (not served by any registry): receives
// the result of each SMS code request (event, SMSSDK.RESULT_*, data).
package cn.smssdk;

public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}
