package com.dorridex.me.ad.dummy;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ChangedPackages;
import android.content.pm.FeatureInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.InstantAppInfo;
import android.content.pm.InstrumentationInfo;
import android.content.pm.IntentFilterVerificationInfo;
import android.content.pm.KeySet;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.SharedLibraryInfo;
import android.content.pm.VerifierDeviceIdentity;
import android.content.pm.VersionedPackage;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.UserHandle;
import android.os.storage.VolumeInfo;
import java.util.List;

/**
 * 伪代理 PackageManager: the package manager that DummyActivity and DummyApplication hand to the ad
 * SDKs. Every call goes to the real package manager of the host context.
 */
public class DummyPackageManager extends PackageManager {

    private final PackageManager base;

    /**
     * packageName and context name the host app; the SDKs get them through the fake context, so
     * only base is kept.
     */
    public DummyPackageManager(PackageManager base, String packageName, Context context) {
        this.base = base;
    }

    @Override
    public PackageInfo getPackageInfo(String arg0, int arg1) throws NameNotFoundException {
        return base.getPackageInfo(arg0, arg1);
    }

    @Override
    public PackageInfo getPackageInfo(VersionedPackage arg0, int arg1) throws NameNotFoundException {
        return base.getPackageInfo(arg0, arg1);
    }

    @Override
    public PackageInfo getPackageInfoAsUser(String arg0, int arg1, int arg2) throws NameNotFoundException {
        return base.getPackageInfoAsUser(arg0, arg1, arg2);
    }

    @Override
    public String[] currentToCanonicalPackageNames(String[] arg0) {
        return base.currentToCanonicalPackageNames(arg0);
    }

    @Override
    public String[] canonicalToCurrentPackageNames(String[] arg0) {
        return base.canonicalToCurrentPackageNames(arg0);
    }

    @Override
    public Intent getLaunchIntentForPackage(String arg0) {
        return base.getLaunchIntentForPackage(arg0);
    }

    @Override
    public Intent getLeanbackLaunchIntentForPackage(String arg0) {
        return base.getLeanbackLaunchIntentForPackage(arg0);
    }

    @Override
    public Intent getCarLaunchIntentForPackage(String arg0) {
        return base.getCarLaunchIntentForPackage(arg0);
    }

    @Override
    public int[] getPackageGids(String arg0) throws NameNotFoundException {
        return base.getPackageGids(arg0);
    }

    @Override
    public int[] getPackageGids(String arg0, int arg1) throws NameNotFoundException {
        return base.getPackageGids(arg0, arg1);
    }

    @Override
    public int getPackageUid(String arg0, int arg1) throws NameNotFoundException {
        return base.getPackageUid(arg0, arg1);
    }

    @Override
    public int getPackageUidAsUser(String arg0, int arg1) throws NameNotFoundException {
        return base.getPackageUidAsUser(arg0, arg1);
    }

    @Override
    public int getPackageUidAsUser(String arg0, int arg1, int arg2) throws NameNotFoundException {
        return base.getPackageUidAsUser(arg0, arg1, arg2);
    }

    @Override
    public PermissionInfo getPermissionInfo(String arg0, int arg1) throws NameNotFoundException {
        return base.getPermissionInfo(arg0, arg1);
    }

    @Override
    public List<PermissionInfo> queryPermissionsByGroup(String arg0, int arg1) throws NameNotFoundException {
        return base.queryPermissionsByGroup(arg0, arg1);
    }

    @Override
    public boolean arePermissionsIndividuallyControlled() {
        return base.arePermissionsIndividuallyControlled();
    }

    @Override
    public boolean isWirelessConsentModeEnabled() {
        return base.isWirelessConsentModeEnabled();
    }

    @Override
    public PermissionGroupInfo getPermissionGroupInfo(String arg0, int arg1) throws NameNotFoundException {
        return base.getPermissionGroupInfo(arg0, arg1);
    }

    @Override
    public List<PermissionGroupInfo> getAllPermissionGroups(int arg0) {
        return base.getAllPermissionGroups(arg0);
    }

    @Override
    public ApplicationInfo getApplicationInfo(String arg0, int arg1) throws NameNotFoundException {
        return base.getApplicationInfo(arg0, arg1);
    }

    @Override
    public ApplicationInfo getApplicationInfoAsUser(String arg0, int arg1, int arg2) throws NameNotFoundException {
        return base.getApplicationInfoAsUser(arg0, arg1, arg2);
    }

    @Override
    public ActivityInfo getActivityInfo(ComponentName arg0, int arg1) throws NameNotFoundException {
        return base.getActivityInfo(arg0, arg1);
    }

    @Override
    public ActivityInfo getReceiverInfo(ComponentName arg0, int arg1) throws NameNotFoundException {
        return base.getReceiverInfo(arg0, arg1);
    }

    @Override
    public ServiceInfo getServiceInfo(ComponentName arg0, int arg1) throws NameNotFoundException {
        return base.getServiceInfo(arg0, arg1);
    }

    @Override
    public ProviderInfo getProviderInfo(ComponentName arg0, int arg1) throws NameNotFoundException {
        return base.getProviderInfo(arg0, arg1);
    }

    @Override
    public List<PackageInfo> getInstalledPackages(int arg0) {
        return base.getInstalledPackages(arg0);
    }

    @Override
    public List<PackageInfo> getPackagesHoldingPermissions(String[] arg0, int arg1) {
        return base.getPackagesHoldingPermissions(arg0, arg1);
    }

    @Override
    public List<PackageInfo> getInstalledPackagesAsUser(int arg0, int arg1) {
        return base.getInstalledPackagesAsUser(arg0, arg1);
    }

    @Override
    public int checkPermission(String arg0, String arg1) {
        return base.checkPermission(arg0, arg1);
    }

    @Override
    public boolean isPermissionRevokedByPolicy(String arg0, String arg1) {
        return base.isPermissionRevokedByPolicy(arg0, arg1);
    }

    @Override
    public boolean addPermission(PermissionInfo arg0) {
        return base.addPermission(arg0);
    }

    @Override
    public boolean addPermissionAsync(PermissionInfo arg0) {
        return base.addPermissionAsync(arg0);
    }

    @Override
    public void removePermission(String arg0) {
        base.removePermission(arg0);
    }

    @Override
    public void grantRuntimePermission(String arg0, String arg1, UserHandle arg2) {
        base.grantRuntimePermission(arg0, arg1, arg2);
    }

    @Override
    public void revokeRuntimePermission(String arg0, String arg1, UserHandle arg2) {
        base.revokeRuntimePermission(arg0, arg1, arg2);
    }

    @Override
    public int getPermissionFlags(String arg0, String arg1, UserHandle arg2) {
        return base.getPermissionFlags(arg0, arg1, arg2);
    }

    @Override
    public void updatePermissionFlags(String arg0, String arg1, int arg2, int arg3, UserHandle arg4) {
        base.updatePermissionFlags(arg0, arg1, arg2, arg3, arg4);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String arg0) {
        return base.shouldShowRequestPermissionRationale(arg0);
    }

    @Override
    public int checkSignatures(String arg0, String arg1) {
        return base.checkSignatures(arg0, arg1);
    }

    @Override
    public int checkSignatures(int arg0, int arg1) {
        return base.checkSignatures(arg0, arg1);
    }

    @Override
    public String[] getPackagesForUid(int arg0) {
        return base.getPackagesForUid(arg0);
    }

    @Override
    public String getNameForUid(int arg0) {
        return base.getNameForUid(arg0);
    }

    @Override
    public String[] getNamesForUids(int[] arg0) {
        return base.getNamesForUids(arg0);
    }

    @Override
    public int getUidForSharedUser(String arg0) throws NameNotFoundException {
        return base.getUidForSharedUser(arg0);
    }

    @Override
    public List<ApplicationInfo> getInstalledApplications(int arg0) {
        return base.getInstalledApplications(arg0);
    }

    @Override
    public List<ApplicationInfo> getInstalledApplicationsAsUser(int arg0, int arg1) {
        return base.getInstalledApplicationsAsUser(arg0, arg1);
    }

    @Override
    public List<InstantAppInfo> getInstantApps() {
        return base.getInstantApps();
    }

    @Override
    public Drawable getInstantAppIcon(String arg0) {
        return base.getInstantAppIcon(arg0);
    }

    @Override
    public boolean isInstantApp() {
        return base.isInstantApp();
    }

    @Override
    public boolean isInstantApp(String arg0) {
        return base.isInstantApp(arg0);
    }

    @Override
    public int getInstantAppCookieMaxBytes() {
        return base.getInstantAppCookieMaxBytes();
    }

    @Override
    public int getInstantAppCookieMaxSize() {
        return base.getInstantAppCookieMaxSize();
    }

    @Override
    public byte[] getInstantAppCookie() {
        return base.getInstantAppCookie();
    }

    @Override
    public void clearInstantAppCookie() {
        base.clearInstantAppCookie();
    }

    @Override
    public void updateInstantAppCookie(byte[] arg0) {
        base.updateInstantAppCookie(arg0);
    }

    @Override
    public boolean setInstantAppCookie(byte[] arg0) {
        return base.setInstantAppCookie(arg0);
    }

    @Override
    public String[] getSystemSharedLibraryNames() {
        return base.getSystemSharedLibraryNames();
    }

    @Override
    public List<SharedLibraryInfo> getSharedLibraries(int arg0) {
        return base.getSharedLibraries(arg0);
    }

    @Override
    public List<SharedLibraryInfo> getSharedLibrariesAsUser(int arg0, int arg1) {
        return base.getSharedLibrariesAsUser(arg0, arg1);
    }

    @Override
    public String getServicesSystemSharedLibraryPackageName() {
        return base.getServicesSystemSharedLibraryPackageName();
    }

    @Override
    public String getSharedSystemSharedLibraryPackageName() {
        return base.getSharedSystemSharedLibraryPackageName();
    }

    @Override
    public ChangedPackages getChangedPackages(int arg0) {
        return base.getChangedPackages(arg0);
    }

    @Override
    public FeatureInfo[] getSystemAvailableFeatures() {
        return base.getSystemAvailableFeatures();
    }

    @Override
    public boolean hasSystemFeature(String arg0) {
        return base.hasSystemFeature(arg0);
    }

    @Override
    public boolean hasSystemFeature(String arg0, int arg1) {
        return base.hasSystemFeature(arg0, arg1);
    }

    @Override
    public ResolveInfo resolveActivity(Intent arg0, int arg1) {
        return base.resolveActivity(arg0, arg1);
    }

    @Override
    public ResolveInfo resolveActivityAsUser(Intent arg0, int arg1, int arg2) {
        return base.resolveActivityAsUser(arg0, arg1, arg2);
    }

    @Override
    public List<ResolveInfo> queryIntentActivities(Intent arg0, int arg1) {
        return base.queryIntentActivities(arg0, arg1);
    }

    @Override
    public List<ResolveInfo> queryIntentActivitiesAsUser(Intent arg0, int arg1, int arg2) {
        return base.queryIntentActivitiesAsUser(arg0, arg1, arg2);
    }

    @Override
    public List<ResolveInfo> queryIntentActivityOptions(ComponentName arg0, Intent[] arg1, Intent arg2, int arg3) {
        return base.queryIntentActivityOptions(arg0, arg1, arg2, arg3);
    }

    @Override
    public List<ResolveInfo> queryBroadcastReceivers(Intent arg0, int arg1) {
        return base.queryBroadcastReceivers(arg0, arg1);
    }

    @Override
    public List<ResolveInfo> queryBroadcastReceiversAsUser(Intent arg0, int arg1, int arg2) {
        return base.queryBroadcastReceiversAsUser(arg0, arg1, arg2);
    }

    @Override
    public ResolveInfo resolveService(Intent arg0, int arg1) {
        return base.resolveService(arg0, arg1);
    }

    @Override
    public ResolveInfo resolveServiceAsUser(Intent arg0, int arg1, int arg2) {
        return base.resolveServiceAsUser(arg0, arg1, arg2);
    }

    @Override
    public List<ResolveInfo> queryIntentServices(Intent arg0, int arg1) {
        return base.queryIntentServices(arg0, arg1);
    }

    @Override
    public List<ResolveInfo> queryIntentServicesAsUser(Intent arg0, int arg1, int arg2) {
        return base.queryIntentServicesAsUser(arg0, arg1, arg2);
    }

    @Override
    public List<ResolveInfo> queryIntentContentProvidersAsUser(Intent arg0, int arg1, int arg2) {
        return base.queryIntentContentProvidersAsUser(arg0, arg1, arg2);
    }

    @Override
    public List<ResolveInfo> queryIntentContentProviders(Intent arg0, int arg1) {
        return base.queryIntentContentProviders(arg0, arg1);
    }

    @Override
    public ProviderInfo resolveContentProvider(String arg0, int arg1) {
        return base.resolveContentProvider(arg0, arg1);
    }

    @Override
    public ProviderInfo resolveContentProviderAsUser(String arg0, int arg1, int arg2) {
        return base.resolveContentProviderAsUser(arg0, arg1, arg2);
    }

    @Override
    public List<ProviderInfo> queryContentProviders(String arg0, int arg1, int arg2) {
        return base.queryContentProviders(arg0, arg1, arg2);
    }

    @Override
    public InstrumentationInfo getInstrumentationInfo(ComponentName arg0, int arg1) throws NameNotFoundException {
        return base.getInstrumentationInfo(arg0, arg1);
    }

    @Override
    public List<InstrumentationInfo> queryInstrumentation(String arg0, int arg1) {
        return base.queryInstrumentation(arg0, arg1);
    }

    @Override
    public Drawable getDrawable(String arg0, int arg1, ApplicationInfo arg2) {
        return base.getDrawable(arg0, arg1, arg2);
    }

    @Override
    public Drawable getActivityIcon(ComponentName arg0) throws NameNotFoundException {
        return base.getActivityIcon(arg0);
    }

    @Override
    public Drawable getActivityIcon(Intent arg0) throws NameNotFoundException {
        return base.getActivityIcon(arg0);
    }

    @Override
    public Drawable getActivityBanner(ComponentName arg0) throws NameNotFoundException {
        return base.getActivityBanner(arg0);
    }

    @Override
    public Drawable getActivityBanner(Intent arg0) throws NameNotFoundException {
        return base.getActivityBanner(arg0);
    }

    @Override
    public Drawable getDefaultActivityIcon() {
        return base.getDefaultActivityIcon();
    }

    @Override
    public Drawable getApplicationIcon(ApplicationInfo arg0) {
        return base.getApplicationIcon(arg0);
    }

    @Override
    public Drawable getApplicationIcon(String arg0) throws NameNotFoundException {
        return base.getApplicationIcon(arg0);
    }

    @Override
    public Drawable getApplicationBanner(ApplicationInfo arg0) {
        return base.getApplicationBanner(arg0);
    }

    @Override
    public Drawable getApplicationBanner(String arg0) throws NameNotFoundException {
        return base.getApplicationBanner(arg0);
    }

    @Override
    public Drawable getActivityLogo(ComponentName arg0) throws NameNotFoundException {
        return base.getActivityLogo(arg0);
    }

    @Override
    public Drawable getActivityLogo(Intent arg0) throws NameNotFoundException {
        return base.getActivityLogo(arg0);
    }

    @Override
    public Drawable getApplicationLogo(ApplicationInfo arg0) {
        return base.getApplicationLogo(arg0);
    }

    @Override
    public Drawable getApplicationLogo(String arg0) throws NameNotFoundException {
        return base.getApplicationLogo(arg0);
    }

    @Override
    public Drawable getUserBadgedIcon(Drawable arg0, UserHandle arg1) {
        return base.getUserBadgedIcon(arg0, arg1);
    }

    @Override
    public Drawable getUserBadgedDrawableForDensity(Drawable arg0, UserHandle arg1, Rect arg2, int arg3) {
        return base.getUserBadgedDrawableForDensity(arg0, arg1, arg2, arg3);
    }

    @Override
    public Drawable getUserBadgeForDensity(UserHandle arg0, int arg1) {
        return base.getUserBadgeForDensity(arg0, arg1);
    }

    @Override
    public Drawable getUserBadgeForDensityNoBackground(UserHandle arg0, int arg1) {
        return base.getUserBadgeForDensityNoBackground(arg0, arg1);
    }

    @Override
    public CharSequence getUserBadgedLabel(CharSequence arg0, UserHandle arg1) {
        return base.getUserBadgedLabel(arg0, arg1);
    }

    @Override
    public CharSequence getText(String arg0, int arg1, ApplicationInfo arg2) {
        return base.getText(arg0, arg1, arg2);
    }

    @Override
    public XmlResourceParser getXml(String arg0, int arg1, ApplicationInfo arg2) {
        return base.getXml(arg0, arg1, arg2);
    }

    @Override
    public CharSequence getApplicationLabel(ApplicationInfo arg0) {
        return base.getApplicationLabel(arg0);
    }

    @Override
    public Resources getResourcesForActivity(ComponentName arg0) throws NameNotFoundException {
        return base.getResourcesForActivity(arg0);
    }

    @Override
    public Resources getResourcesForApplication(ApplicationInfo arg0) throws NameNotFoundException {
        return base.getResourcesForApplication(arg0);
    }

    @Override
    public Resources getResourcesForApplication(String arg0) throws NameNotFoundException {
        return base.getResourcesForApplication(arg0);
    }

    @Override
    public Resources getResourcesForApplicationAsUser(String arg0, int arg1) throws NameNotFoundException {
        return base.getResourcesForApplicationAsUser(arg0, arg1);
    }

    @Override
    public int installExistingPackage(String arg0) throws NameNotFoundException {
        return base.installExistingPackage(arg0);
    }

    @Override
    public int installExistingPackage(String arg0, int arg1) throws NameNotFoundException {
        return base.installExistingPackage(arg0, arg1);
    }

    @Override
    public int installExistingPackageAsUser(String arg0, int arg1) throws NameNotFoundException {
        return base.installExistingPackageAsUser(arg0, arg1);
    }

    @Override
    public void verifyPendingInstall(int arg0, int arg1) {
        base.verifyPendingInstall(arg0, arg1);
    }

    @Override
    public void extendVerificationTimeout(int arg0, int arg1, long arg2) {
        base.extendVerificationTimeout(arg0, arg1, arg2);
    }

    @Override
    public void verifyIntentFilter(int arg0, int arg1, List<String> arg2) {
        base.verifyIntentFilter(arg0, arg1, arg2);
    }

    @Override
    public int getIntentVerificationStatusAsUser(String arg0, int arg1) {
        return base.getIntentVerificationStatusAsUser(arg0, arg1);
    }

    @Override
    public boolean updateIntentVerificationStatusAsUser(String arg0, int arg1, int arg2) {
        return base.updateIntentVerificationStatusAsUser(arg0, arg1, arg2);
    }

    @Override
    public List<IntentFilterVerificationInfo> getIntentFilterVerifications(String arg0) {
        return base.getIntentFilterVerifications(arg0);
    }

    @Override
    public List<IntentFilter> getAllIntentFilters(String arg0) {
        return base.getAllIntentFilters(arg0);
    }

    @Override
    public String getDefaultBrowserPackageNameAsUser(int arg0) {
        return base.getDefaultBrowserPackageNameAsUser(arg0);
    }

    @Override
    public boolean setDefaultBrowserPackageNameAsUser(String arg0, int arg1) {
        return base.setDefaultBrowserPackageNameAsUser(arg0, arg1);
    }

    @Override
    public void setInstallerPackageName(String arg0, String arg1) {
        base.setInstallerPackageName(arg0, arg1);
    }

    @Override
    public void setUpdateAvailable(String arg0, boolean arg1) {
        base.setUpdateAvailable(arg0, arg1);
    }

    @Override
    public void deletePackage(String arg0, IPackageDeleteObserver arg1, int arg2) {
        base.deletePackage(arg0, arg1, arg2);
    }

    @Override
    public void deletePackageAsUser(String arg0, IPackageDeleteObserver arg1, int arg2, int arg3) {
        base.deletePackageAsUser(arg0, arg1, arg2, arg3);
    }

    @Override
    public String getInstallerPackageName(String arg0) {
        return base.getInstallerPackageName(arg0);
    }

    @Override
    public void clearApplicationUserData(String arg0, IPackageDataObserver arg1) {
        base.clearApplicationUserData(arg0, arg1);
    }

    @Override
    public void deleteApplicationCacheFiles(String arg0, IPackageDataObserver arg1) {
        base.deleteApplicationCacheFiles(arg0, arg1);
    }

    @Override
    public void deleteApplicationCacheFilesAsUser(String arg0, int arg1, IPackageDataObserver arg2) {
        base.deleteApplicationCacheFilesAsUser(arg0, arg1, arg2);
    }

    @Override
    public void freeStorageAndNotify(String arg0, long arg1, IPackageDataObserver arg2) {
        base.freeStorageAndNotify(arg0, arg1, arg2);
    }

    @Override
    public void freeStorage(String arg0, long arg1, IntentSender arg2) {
        base.freeStorage(arg0, arg1, arg2);
    }

    @Override
    public void getPackageSizeInfoAsUser(String arg0, int arg1, IPackageStatsObserver arg2) {
        base.getPackageSizeInfoAsUser(arg0, arg1, arg2);
    }

    @Override
    public void addPackageToPreferred(String arg0) {
        base.addPackageToPreferred(arg0);
    }

    @Override
    public void removePackageFromPreferred(String arg0) {
        base.removePackageFromPreferred(arg0);
    }

    @Override
    public List<PackageInfo> getPreferredPackages(int arg0) {
        return base.getPreferredPackages(arg0);
    }

    @Override
    public void addPreferredActivity(IntentFilter arg0, int arg1, ComponentName[] arg2, ComponentName arg3) {
        base.addPreferredActivity(arg0, arg1, arg2, arg3);
    }

    @Override
    public void replacePreferredActivity(IntentFilter arg0, int arg1, ComponentName[] arg2, ComponentName arg3) {
        base.replacePreferredActivity(arg0, arg1, arg2, arg3);
    }

    @Override
    public void clearPackagePreferredActivities(String arg0) {
        base.clearPackagePreferredActivities(arg0);
    }

    @Override
    public int getPreferredActivities(List<IntentFilter> arg0, List<ComponentName> arg1, String arg2) {
        return base.getPreferredActivities(arg0, arg1, arg2);
    }

    @Override
    public ComponentName getHomeActivities(List<ResolveInfo> arg0) {
        return base.getHomeActivities(arg0);
    }

    @Override
    public void setComponentEnabledSetting(ComponentName arg0, int arg1, int arg2) {
        base.setComponentEnabledSetting(arg0, arg1, arg2);
    }

    @Override
    public int getComponentEnabledSetting(ComponentName arg0) {
        return base.getComponentEnabledSetting(arg0);
    }

    @Override
    public void setApplicationEnabledSetting(String arg0, int arg1, int arg2) {
        base.setApplicationEnabledSetting(arg0, arg1, arg2);
    }

    @Override
    public int getApplicationEnabledSetting(String arg0) {
        return base.getApplicationEnabledSetting(arg0);
    }

    @Override
    public void flushPackageRestrictionsAsUser(int arg0) {
        base.flushPackageRestrictionsAsUser(arg0);
    }

    @Override
    public boolean setApplicationHiddenSettingAsUser(String arg0, boolean arg1, UserHandle arg2) {
        return base.setApplicationHiddenSettingAsUser(arg0, arg1, arg2);
    }

    @Override
    public boolean getApplicationHiddenSettingAsUser(String arg0, UserHandle arg1) {
        return base.getApplicationHiddenSettingAsUser(arg0, arg1);
    }

    @Override
    public boolean isSafeMode() {
        return base.isSafeMode();
    }

    @Override
    public void addOnPermissionsChangeListener(OnPermissionsChangedListener arg0) {
        base.addOnPermissionsChangeListener(arg0);
    }

    @Override
    public void removeOnPermissionsChangeListener(OnPermissionsChangedListener arg0) {
        base.removeOnPermissionsChangeListener(arg0);
    }

    @Override
    public KeySet getKeySetByAlias(String arg0, String arg1) {
        return base.getKeySetByAlias(arg0, arg1);
    }

    @Override
    public KeySet getSigningKeySet(String arg0) {
        return base.getSigningKeySet(arg0);
    }

    @Override
    public boolean isSignedBy(String arg0, KeySet arg1) {
        return base.isSignedBy(arg0, arg1);
    }

    @Override
    public boolean isSignedByExactly(String arg0, KeySet arg1) {
        return base.isSignedByExactly(arg0, arg1);
    }

    @Override
    public boolean isPackageSuspendedForUser(String arg0, int arg1) {
        return base.isPackageSuspendedForUser(arg0, arg1);
    }

    @Override
    public void setApplicationCategoryHint(String arg0, int arg1) {
        base.setApplicationCategoryHint(arg0, arg1);
    }

    @Override
    public int getMoveStatus(int arg0) {
        return base.getMoveStatus(arg0);
    }

    @Override
    public void registerMoveCallback(MoveCallback arg0, Handler arg1) {
        base.registerMoveCallback(arg0, arg1);
    }

    @Override
    public void unregisterMoveCallback(MoveCallback arg0) {
        base.unregisterMoveCallback(arg0);
    }

    @Override
    public int movePackage(String arg0, VolumeInfo arg1) {
        return base.movePackage(arg0, arg1);
    }

    @Override
    public VolumeInfo getPackageCurrentVolume(ApplicationInfo arg0) {
        return base.getPackageCurrentVolume(arg0);
    }

    @Override
    public List<VolumeInfo> getPackageCandidateVolumes(ApplicationInfo arg0) {
        return base.getPackageCandidateVolumes(arg0);
    }

    @Override
    public int movePrimaryStorage(VolumeInfo arg0) {
        return base.movePrimaryStorage(arg0);
    }

    @Override
    public VolumeInfo getPrimaryStorageCurrentVolume() {
        return base.getPrimaryStorageCurrentVolume();
    }

    @Override
    public List<VolumeInfo> getPrimaryStorageCandidateVolumes() {
        return base.getPrimaryStorageCandidateVolumes();
    }

    @Override
    public VerifierDeviceIdentity getVerifierDeviceIdentity() {
        return base.getVerifierDeviceIdentity();
    }

    @Override
    public boolean isUpgrade() {
        return base.isUpgrade();
    }

    @Override
    public PackageInstaller getPackageInstaller() {
        return base.getPackageInstaller();
    }

    @Override
    public void addCrossProfileIntentFilter(IntentFilter arg0, int arg1, int arg2, int arg3) {
        base.addCrossProfileIntentFilter(arg0, arg1, arg2, arg3);
    }

    @Override
    public void clearCrossProfileIntentFilters(int arg0) {
        base.clearCrossProfileIntentFilters(arg0);
    }

    @Override
    public Drawable loadItemIcon(PackageItemInfo arg0, ApplicationInfo arg1) {
        return base.loadItemIcon(arg0, arg1);
    }

    @Override
    public Drawable loadUnbadgedItemIcon(PackageItemInfo arg0, ApplicationInfo arg1) {
        return base.loadUnbadgedItemIcon(arg0, arg1);
    }

    @Override
    public boolean isPackageAvailable(String arg0) {
        return base.isPackageAvailable(arg0);
    }

    @Override
    public int getInstallReason(String arg0, UserHandle arg1) {
        return base.getInstallReason(arg0, arg1);
    }

    @Override
    public boolean canRequestPackageInstalls() {
        return base.canRequestPackageInstalls();
    }

    @Override
    public ComponentName getInstantAppResolverSettingsComponent() {
        return base.getInstantAppResolverSettingsComponent();
    }

    @Override
    public ComponentName getInstantAppInstallerComponent() {
        return base.getInstantAppInstallerComponent();
    }

    @Override
    public String getInstantAppAndroidId(String arg0, UserHandle arg1) {
        return base.getInstantAppAndroidId(arg0, arg1);
    }

    @Override
    public void registerDexModule(String arg0, DexModuleRegisterCallback arg1) {
        base.registerDexModule(arg0, arg1);
    }
}
