/*
 * Identity verification: the screen submits type, country, name, code and three image files in one
 * call. It then gets a success or error callback numbered like each file, and the resulting
 * identity state.
 */
package com.prisania.prisania.user.securitysettings.kyc;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.IdentityState;
import java.io.File;

public interface KYCContract {

	interface View extends BaseView {
	    void onID0Success();

	    void onID0Error();

	    void onID1Success();

	    void onID1Error();

	    void onID2Success();

	    void onID2Error();

	    void onSuccess(IdentityState data);
	}

	interface Presenter extends BasePresenter<KYCContract.View> {

	    /**
	     * The files are File objects despite the _path suffix in their names.
	     */
	    void postKYCInfo(
	            String type,
	            String country,
	            String name,
	            String code,
	            File id0_path,
	            File id1_path,
	            File id2_path
	    );
	}

}
