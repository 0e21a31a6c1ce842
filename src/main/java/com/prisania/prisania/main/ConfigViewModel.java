/*
 * Loads the app config and version info through a ConfigRepo backed by ContactService. The
 * constructor writes true to the trigger, which runs the first config load through switchMap, and
 * starts a single version load. getConfigData triggers a fresh fetch when the last config result
 * was an error.
 */
package com.prisania.prisania.main;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.bean.ConfigResponse;
import com.prisania.prisania.model.api.bean.VersionResponse;
import com.prisania.prisania.model.api.service.ContactService;
import com.prisania.prisania.model.data.Resource;
import com.prisania.prisania.model.data.Status;
import com.prisania.prisania.model.repo.ConfigRepo;

public class ConfigViewModel extends ViewModel {

  /**
   * Trigger only: each value written here starts a new config fetch, and the Boolean itself is
   * never read.
   */
  public MutableLiveData<Boolean> _configData = new MutableLiveData<>();
  public ConfigRepo configRepo = new ConfigRepo(
      APIClient.getInstance().createService(ContactService.class)
  );
  /**
   * Each trigger value calls getConfig and switches to the returned LiveData, dropping the
   * previous source.
   */
  public LiveData<Resource<ConfigResponse>> configData = Transformations.switchMap(
      _configData, b -> configRepo.getConfig()
  );

  public LiveData<Resource<VersionResponse>> versionData;

  public ConfigViewModel() {
    _configData.setValue(true);
    // The version is fetched once per view model, with no retry path.
    versionData = configRepo.getVersion();
  }

  public LiveData<Resource<ConfigResponse>> getConfigData() {
    retryIfFailed();
    return configData;
  }

  public LiveData<Resource<VersionResponse>> getVersionData() {
    return versionData;
  }

  public void retryIfFailed() {
    // getValue is null before the first result or while nothing observes configData, and then no
    // retry happens.
    if (configData.getValue() != null && configData.getValue().getStatus() == Status.ERROR) {
      // setValue must be called on the main thread, so getConfigData is main-thread only as well.
      _configData.setValue(true);
    }
  }
}
