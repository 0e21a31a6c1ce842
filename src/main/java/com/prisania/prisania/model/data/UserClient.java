/*
 * Fetches a user's profile as an Observable that emits the user when the code is 0 and data is
 * present, and fails with APIException otherwise. Code 19000 also posts a logout request to
 * DataCenter, whose observer ends the local session. postValue is used because the map step may
 * run off the main thread.
 */
package com.prisania.prisania.model.data;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.APIException;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.api.service.UserService;

import io.reactivex.Observable;

public class UserClient {
    public UserService userService = APIClient.getInstance().createService(UserService.class);

    public static UserClient getInstance() {
        return Holder.holder;
    }

    public static class Holder {
        public static UserClient holder = new UserClient();
    }

    private UserClient() {
    }

    public Observable<User> getUserFromNet(String user_id) {
        return userService.getUserInfo(user_id).map(
                base -> {
                    // Code 0 with null data also falls through to the exception.
                    if (base.getCode() == 0 && base.getData() != null) {
                        return base.getData();
                    } else if(base.getCode() == 19000) {
                        DataCenter.getInstance().getLogoutTrigger().postValue(true);
                    }
                    throw new APIException(base.getCode(), base.getMessage());
                });
    }
}
