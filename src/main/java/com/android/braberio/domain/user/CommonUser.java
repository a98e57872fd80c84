package com.android.braberio.domain.user;

import android.os.Parcelable;

/**
 * 公共 User 字段：userId、userAttribute、userPicId、userName
 *
 * 包含的子类： VipUser
 */

public class CommonUser extends AbstractUser implements Parcelable {

}
