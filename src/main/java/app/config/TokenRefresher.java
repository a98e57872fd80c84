/*
 * Same single method shape as TokenProvider, taking one boolean argument.
 */
package app.config;

import com.huawei.agconnect.core.service.auth.d_2;
import com.huawei.hmf.tasks.l_2;

/**
 * TokenRefresher interface
 *
 */

public interface TokenRefresher {
    l_2<d_2> getToken(boolean isForced);
}
