/*
 * Declares one method returning an l_2 of d_2, given a forced flag.
 */
package app.config;

import com.huawei.agconnect.core.service.auth.d_2;
import com.huawei.hmf.tasks.l_2;

/**
 * TokenProvider interface
 *
 */
public interface TokenProvider {
     l_2<d_2> getToken(boolean isForced);
}
