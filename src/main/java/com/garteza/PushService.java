package com.garteza;

import cn.jpush.android.service.JCommonService;

/**
 * Adds nothing; all behaviour is inherited from JCommonService.
 */
public class PushService extends JCommonService {
}
