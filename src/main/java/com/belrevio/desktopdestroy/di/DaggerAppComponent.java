/*
 * Sets up dependency injection for the app with dagger.android. A component obtained through
 * builder() fills the App's activity injector, which maps each of eight activity classes to a
 * provider of a per-activity subcomponent factory. When an activity is dispatched through that
 * injector, its factory's create checks the instance for null and returns a subcomponent whose
 * inject sets that activity's fields, usually a newly constructed view model plus the shared
 * ViewModelFactory. Every field of the component is assigned once by initialize() in the private
 * constructor, and the nested classes are inner classes, so they read those fields directly.
 * MainActivity's subcomponent adds its own fragment injector that also covers HomeFragment.
 */
package com.belrevio.desktopdestroy.di;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import com.belrevio.desktopdestroy.App;
import com.belrevio.desktopdestroy.App_MembersInjector;
import com.belrevio.desktopdestroy.ui.ViewModelFactory;
import com.belrevio.desktopdestroy.ui.ViewModelFactory_Factory;
import com.belrevio.desktopdestroy.ui.component.gdxmain.fire.item.FireItemActivity;
import com.belrevio.desktopdestroy.ui.component.gdxmain.fire.item.FireItemActivity_MembersInjector;
import com.belrevio.desktopdestroy.ui.component.gdxmain.fire.item.FireItemViewModel;
import com.belrevio.desktopdestroy.ui.component.gdxmain.fire.item.FireItemViewModel_Factory;
import com.belrevio.desktopdestroy.ui.component.hacker.item.HackerItemActivity;
import com.belrevio.desktopdestroy.ui.component.hacker.item.HackerItemActivity_MembersInjector;
import com.belrevio.desktopdestroy.ui.component.hacker.item.HackerItemViewModel;
import com.belrevio.desktopdestroy.ui.component.hacker.item.HackerItemViewModel_Factory;
import com.belrevio.desktopdestroy.ui.component.main.crack.CrackActivity;
import com.belrevio.desktopdestroy.ui.component.main.crack.CrackActivityViewModel;
import com.belrevio.desktopdestroy.ui.component.main.crack.CrackActivityViewModel_Factory;
import com.belrevio.desktopdestroy.ui.component.main.crack.CrackActivity_MembersInjector;
import com.belrevio.desktopdestroy.ui.component.main.destroy.DestroyActivity;
import com.belrevio.desktopdestroy.ui.component.main.destroy.DestroyActivityViewModel;
import com.belrevio.desktopdestroy.ui.component.main.destroy.DestroyActivityViewModel_Factory;
import com.belrevio.desktopdestroy.ui.component.main.destroy.DestroyActivity_MembersInjector;
import com.belrevio.desktopdestroy.ui.component.main.destroyscreen.DestroyScreenActivity;
import com.belrevio.desktopdestroy.ui.component.main.destroyscreen.DestroyScreenActivityViewModel;
import com.belrevio.desktopdestroy.ui.component.main.destroyscreen.DestroyScreenActivityViewModel_Factory;
import com.belrevio.desktopdestroy.ui.component.main.electric.ElectricActivity;
import com.belrevio.desktopdestroy.ui.component.main.electric.ElectricActivity_MembersInjector;
import com.belrevio.desktopdestroy.ui.component.main.electric.ElectricViewModel;
import com.belrevio.desktopdestroy.ui.component.main.electric.ElectricViewModel_Factory;
import com.belrevio.desktopdestroy.ui.component.main.fragments.home.HomeFragment;
import com.belrevio.desktopdestroy.ui.component.main.fragments.home.HomeFragment_MembersInjector;
import com.belrevio.desktopdestroy.ui.component.main.fragments.home.HomeModule_ContributeHomeFragment;
import com.belrevio.desktopdestroy.ui.component.main.fragments.home.HomeViewModel;
import com.belrevio.desktopdestroy.ui.component.main.fragments.home.HomeViewModel_Factory;
import com.belrevio.desktopdestroy.ui.component.main.home.MainActivity;
import com.belrevio.desktopdestroy.ui.component.main.home.MainActivity_MembersInjector;
import com.belrevio.desktopdestroy.ui.component.main.home.MainViewModel;
import com.belrevio.desktopdestroy.ui.component.main.home.MainViewModel_Factory;
import com.belrevio.desktopdestroy.ui.component.main.userguide.UserGuideActivity;
import com.belrevio.desktopdestroy.ui.component.main.userguide.UserGuideActivity_MembersInjector;
import com.belrevio.desktopdestroy.ui.component.main.userguide.UserGuideViewModel;
import com.belrevio.desktopdestroy.ui.component.main.userguide.UserGuideViewModel_Factory;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Each provider field below holds an anonymous Provider whose get() returns a new subcomponent
   * factory on every call. Nothing is cached, so dispatching the same activity class twice yields
   * two separate factory objects; this is harmless because the factory classes hold no fields.
   */
  private Provider<ActivityModuleBuilder_ContributeMainActivity.MainActivitySubcomponent.Factory>
      mainActivityFactory;

  private Provider<ActivityModuleBuilder_ContributeDestroyScreenActivity
      .DestroyScreenActivitySubcomponent.Factory>
      destroyScreenActivityFactory;

  private Provider<ActivityModuleBuilder_ContributeFireItemActivity.FireItemActivitySubcomponent.Factory>
      fireItemActivityFactory;

  private Provider<ActivityModuleBuilder_ContributeCrackActivity.CrackActivitySubcomponent.Factory>
      crackActivityFactory;

  private Provider<ActivityModuleBuilder_ContributeDestroyActivity.DestroyActivitySubcomponent.Factory>
      destroyActivityFactory;

  private Provider<ActivityModuleBuilder_ContributeUserGuideActivity
      .UserGuideActivitySubcomponent.Factory>
      userGuideActivityFactory;

  private Provider<ActivityModuleBuilder_ContributeHackerItemActivity
      .HackerItemActivitySubcomponent.Factory>
      hackerItemActivityFactory;

  private Provider<ActivityModuleBuilder_ContributeElectricActivity
      .ElectricActivitySubcomponent.Factory>
      electricActivityFactory;

  /**
   * Maps each of the nine view model classes to a provider for it. It must be assigned before
   * viewModelFactory, because ViewModelFactory_Factory.create receives this field's value at the
   * moment it is called.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProviders;

  /**
   * Wrapped by DoubleCheck.provider, so the first get() creates the ViewModelFactory and every
   * later get() on this component returns that same instance. All subcomponents below call get()
   * on this field, so they all share one factory.
   */
  private Provider<ViewModelFactory> viewModelFactory;

  /**
   * Private, so instances come only from Builder.build(). initialize() has to run here because
   * every subcomponent factory and every inject path reads the provider fields it assigns; without
   * it those fields would be null.
   */
  private DaggerAppComponent() {

    initialize();
  }

  /**
   * Entry point for obtaining a component. The returned builder takes no modules or arguments
   * before build().
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new DispatchingAndroidInjector on each call from a freshly built class-keyed map. The
   * string-keyed map passed alongside it is empty, so an activity can only be matched through its
   * class.
   */
  private DispatchingAndroidInjector<Activity> activityInjector() {
    return DispatchingAndroidInjector_Factory.newInstance(activityInjectorMap(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  /**
   * Returns a new eight-entry map keyed by activity class, whose values are the provider fields
   * themselves, so initialize() must already have assigned them. The raw Provider casts let the
   * typed subcomponent-factory providers fit the wildcard AndroidInjector.Factory value type.
   */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> activityInjectorMap() {
    // The argument 8 is the expected entry count and matches the eight put calls that follow.
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(8)
        .put(MainActivity.class, (Provider) mainActivityFactory)
        .put(DestroyScreenActivity.class, (Provider) destroyScreenActivityFactory)
        .put(FireItemActivity.class, (Provider) fireItemActivityFactory)
        .put(CrackActivity.class, (Provider) crackActivityFactory)
        .put(DestroyActivity.class, (Provider) destroyActivityFactory)
        .put(UserGuideActivity.class, (Provider) userGuideActivityFactory)
        .put(HackerItemActivity.class, (Provider) hackerItemActivityFactory)
        .put(ElectricActivity.class, (Provider) electricActivityFactory)
        .build();
  }

  /**
   * The unchecked suppression covers the raw Provider casts used while filling the view model map.
   */
  @SuppressWarnings("unchecked")
  private void initialize() {
    // Every get() on this provider allocates a new MainActivitySubcomponentFactory. The factory
    // has no state of its own and reaches the component's fields through its enclosing instance.
    this.mainActivityFactory =
        new Provider<ActivityModuleBuilder_ContributeMainActivity.MainActivitySubcomponent.Factory>() {
          @Override
          public ActivityModuleBuilder_ContributeMainActivity.MainActivitySubcomponent.Factory get() {
            return new MainActivitySubcomponentFactory();
          }
        };
    // Same pattern as the provider above, here for DestroyScreenActivity: get() always allocates a
    // fresh factory.
    this.destroyScreenActivityFactory =
        new Provider<
            ActivityModuleBuilder_ContributeDestroyScreenActivity
                .DestroyScreenActivitySubcomponent
                .Factory>() {
          @Override
          public ActivityModuleBuilder_ContributeDestroyScreenActivity
              .DestroyScreenActivitySubcomponent.Factory
              get() {
            return new DestroyScreenActivitySubcomponentFactory();
          }
        };
    this.fireItemActivityFactory =
        new Provider<
            ActivityModuleBuilder_ContributeFireItemActivity.FireItemActivitySubcomponent.Factory>() {
          @Override
          public ActivityModuleBuilder_ContributeFireItemActivity.FireItemActivitySubcomponent
                  .Factory
              get() {
            return new FireItemActivitySubcomponentFactory();
          }
        };
    this.crackActivityFactory =
        new Provider<ActivityModuleBuilder_ContributeCrackActivity.CrackActivitySubcomponent.Factory>() {
          @Override
          public ActivityModuleBuilder_ContributeCrackActivity.CrackActivitySubcomponent.Factory
              get() {
            return new CrackActivitySubcomponentFactory();
          }
        };
    this.destroyActivityFactory =
        new Provider<
            ActivityModuleBuilder_ContributeDestroyActivity.DestroyActivitySubcomponent.Factory>() {
          @Override
          public ActivityModuleBuilder_ContributeDestroyActivity.DestroyActivitySubcomponent
                  .Factory
              get() {
            return new DestroyActivitySubcomponentFactory();
          }
        };
    this.userGuideActivityFactory =
        new Provider<
            ActivityModuleBuilder_ContributeUserGuideActivity
                .UserGuideActivitySubcomponent
                .Factory>() {
          @Override
          public ActivityModuleBuilder_ContributeUserGuideActivity.UserGuideActivitySubcomponent
                  .Factory
              get() {
            return new UserGuideActivitySubcomponentFactory();
          }
        };
    this.hackerItemActivityFactory =
        new Provider<
            ActivityModuleBuilder_ContributeHackerItemActivity
                .HackerItemActivitySubcomponent
                .Factory>() {
          @Override
          public ActivityModuleBuilder_ContributeHackerItemActivity.HackerItemActivitySubcomponent
                  .Factory
              get() {
            return new HackerItemActivitySubcomponentFactory();
          }
        };
    // This is the last of the eight activity providers; each of them has a matching put in
    // activityInjectorMap.
    this.electricActivityFactory =
        new Provider<
            ActivityModuleBuilder_ContributeElectricActivity.ElectricActivitySubcomponent.Factory>() {
          @Override
          public ActivityModuleBuilder_ContributeElectricActivity.ElectricActivitySubcomponent
                  .Factory
              get() {
            return new ElectricActivitySubcomponentFactory();
          }
        };
    // Builds nine entries, one per view model class, each backed by the object returned from that
    // view model factory class's getInstance(). The count passed to builder matches the nine put
    // calls, and the raw casts align each typed provider with Provider<ViewModel>.
    this.viewModelProviders =
        MapProviderFactory
            .<Class<? extends ViewModel>, ViewModel>builder(9)
            .put(MainViewModel.class, (Provider) MainViewModel_Factory.getInstance())
            .put(HomeViewModel.class, (Provider) HomeViewModel_Factory.getInstance())
            .put(DestroyScreenActivityViewModel.class, (Provider) DestroyScreenActivityViewModel_Factory.getInstance())
            .put(FireItemViewModel.class, (Provider) FireItemViewModel_Factory.getInstance())
            .put(CrackActivityViewModel.class, (Provider) CrackActivityViewModel_Factory.getInstance())
            .put(DestroyActivityViewModel.class, (Provider) DestroyActivityViewModel_Factory.getInstance())
            .put(UserGuideViewModel.class, (Provider) UserGuideViewModel_Factory.getInstance())
            .put(HackerItemViewModel.class, (Provider) HackerItemViewModel_Factory.getInstance())
            .put(ElectricViewModel.class, (Provider) ElectricViewModel_Factory.getInstance())
            .build();
    // Order matters here: viewModelProviders is assigned on the statement above, before create()
    // receives it. DoubleCheck then memoizes the result, so one ViewModelFactory serves the whole
    // component.
    this.viewModelFactory =
        DoubleCheck.provider(ViewModelFactory_Factory.create(viewModelProviders));
  }

  /**
   * Installs a newly built dispatching activity injector into the App and returns the same App
   * instance.
   */
  private App injectApp(App instance) {
    // The injector is built at this moment, so it captures the provider fields as initialize()
    // left them.
    App_MembersInjector.injectActivityInjector(instance, activityInjector());
    return instance;
  }

  /**
   * Public injection hook for the application object. Each call builds and installs a new
   * dispatching injector, but every injector draws on the same provider fields and the same
   * memoized ViewModelFactory.
   */
  @Override
  public void inject(App app) {
    injectApp(app);
  }

  /**
   * Holds no configuration, so build() needs no prior calls. Each build() returns an independent
   * component with its own memoized ViewModelFactory.
   */
  private static final class Builder implements AppComponent.Builder {

    @Override
    public AppComponent build() {
      return new DaggerAppComponent();
    }

  }

  /**
   * All eight activity factories share this shape. create rejects a null activity, because
   * Preconditions.checkNotNull throws NullPointerException, and otherwise returns a new
   * subcomponent tied to this component.
   */
  private final class MainActivitySubcomponentFactory
      implements ActivityModuleBuilder_ContributeMainActivity.MainActivitySubcomponent.Factory {
    @Override
    public ActivityModuleBuilder_ContributeMainActivity.MainActivitySubcomponent create(
        MainActivity instance) {
      // A null activity fails here, before any subcomponent is constructed.
      Preconditions.checkNotNull(instance);
      return new MainActivitySubcomponentImpl(instance);
    }
  }

  /**
   * Same contract as the main activity factory: a null check, then a new subcomponent on every
   * create call.
   */
  private final class DestroyScreenActivitySubcomponentFactory
      implements ActivityModuleBuilder_ContributeDestroyScreenActivity
          .DestroyScreenActivitySubcomponent
          .Factory {
    @Override
    public ActivityModuleBuilder_ContributeDestroyScreenActivity.DestroyScreenActivitySubcomponent
        create(DestroyScreenActivity instance) {
      Preconditions.checkNotNull(instance);
      return new DestroyScreenActivitySubcomponentImpl(instance);
    }
  }

  /**
   * Creates the FireItemActivity subcomponent; a new instance is returned per create, so no
   * injection state carries over between activities.
   */
  private final class FireItemActivitySubcomponentFactory
      implements ActivityModuleBuilder_ContributeFireItemActivity.FireItemActivitySubcomponent
          .Factory {
    @Override
    public ActivityModuleBuilder_ContributeFireItemActivity.FireItemActivitySubcomponent create(
        FireItemActivity instance) {
      Preconditions.checkNotNull(instance);
      return new FireItemActivitySubcomponentImpl(instance);
    }
  }

  private final class CrackActivitySubcomponentFactory
      implements ActivityModuleBuilder_ContributeCrackActivity.CrackActivitySubcomponent.Factory {
    @Override
    public ActivityModuleBuilder_ContributeCrackActivity.CrackActivitySubcomponent create(
        CrackActivity instance) {
      Preconditions.checkNotNull(instance);
      return new CrackActivitySubcomponentImpl(instance);
    }
  }

  private final class DestroyActivitySubcomponentFactory
      implements ActivityModuleBuilder_ContributeDestroyActivity.DestroyActivitySubcomponent
          .Factory {
    @Override
    public ActivityModuleBuilder_ContributeDestroyActivity.DestroyActivitySubcomponent create(
        DestroyActivity instance) {
      Preconditions.checkNotNull(instance);
      return new DestroyActivitySubcomponentImpl(instance);
    }
  }

  private final class UserGuideActivitySubcomponentFactory
      implements ActivityModuleBuilder_ContributeUserGuideActivity.UserGuideActivitySubcomponent
          .Factory {
    @Override
    public ActivityModuleBuilder_ContributeUserGuideActivity.UserGuideActivitySubcomponent create(
        UserGuideActivity instance) {
      Preconditions.checkNotNull(instance);
      return new UserGuideActivitySubcomponentImpl(instance);
    }
  }

  private final class HackerItemActivitySubcomponentFactory
      implements ActivityModuleBuilder_ContributeHackerItemActivity.HackerItemActivitySubcomponent
          .Factory {
    @Override
    public ActivityModuleBuilder_ContributeHackerItemActivity.HackerItemActivitySubcomponent create(
        HackerItemActivity instance) {
      Preconditions.checkNotNull(instance);
      return new HackerItemActivitySubcomponentImpl(instance);
    }
  }

  /**
   * Last of the per-activity factories; like the others, it throws on a null ElectricActivity.
   */
  private final class ElectricActivitySubcomponentFactory
      implements ActivityModuleBuilder_ContributeElectricActivity.ElectricActivitySubcomponent
          .Factory {
    @Override
    public ActivityModuleBuilder_ContributeElectricActivity.ElectricActivitySubcomponent create(
        ElectricActivity instance) {
      Preconditions.checkNotNull(instance);
      return new ElectricActivitySubcomponentImpl(instance);
    }
  }

  /**
   * Subcomponent for MainActivity. Unlike the others, it owns a provider for the HomeFragment
   * subcomponent factory, so fragments hosted by MainActivity can be injected through its fragment
   * injector.
   */
  private final class MainActivitySubcomponentImpl
      implements ActivityModuleBuilder_ContributeMainActivity.MainActivitySubcomponent {
    /**
     * Assigned by initialize(activity) during construction. fragmentInjectorMap() reads it, and
     * would store a null provider if it were read before that.
     */
    private Provider<HomeModule_ContributeHomeFragment.HomeFragmentSubcomponent.Factory>
        homeFragmentFactory;

    /**
     * Runs initialize so that homeFragmentFactory exists before inject builds the fragment
     * injector.
     */
    private MainActivitySubcomponentImpl(MainActivity activity) {

      initialize(activity);
    }

    /**
     * Builds a new DispatchingAndroidInjector per call from fragmentInjectorMap(), again with an
     * empty string-keyed map.
     */
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.newInstance(fragmentInjectorMap(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    /**
     * Holds nine entries: the eight activity providers from the enclosing component plus the
     * HomeFragment provider. Lookup is by the injected object's class, so a HomeFragment resolves
     * to the last entry.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> fragmentInjectorMap() {
      // The argument 9 is the expected size and matches the nine put calls below.
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(9)
          .put(MainActivity.class, (Provider) mainActivityFactory)
          .put(DestroyScreenActivity.class, (Provider) destroyScreenActivityFactory)
          .put(FireItemActivity.class, (Provider) fireItemActivityFactory)
          .put(CrackActivity.class, (Provider) crackActivityFactory)
          .put(DestroyActivity.class, (Provider) destroyActivityFactory)
          .put(UserGuideActivity.class, (Provider) userGuideActivityFactory)
          .put(HackerItemActivity.class, (Provider) hackerItemActivityFactory)
          .put(ElectricActivity.class, (Provider) electricActivityFactory)
          .put(HomeFragment.class, (Provider) homeFragmentFactory)
          .build();
    }

    @SuppressWarnings("unchecked")
    private void initialize(MainActivity activity) {
      // Like the activity providers, each get() builds a new HomeFragmentSubcomponentFactory,
      // which reaches this subcomponent through its enclosing instance.
      this.homeFragmentFactory =
          new Provider<HomeModule_ContributeHomeFragment.HomeFragmentSubcomponent.Factory>() {
            @Override
            public HomeModule_ContributeHomeFragment.HomeFragmentSubcomponent.Factory get() {
              return new HomeFragmentSubcomponentFactory();
            }
          };
    }

    /**
     * Writes three fields in order: a new fragment injector, the component-wide ViewModelFactory
     * from the memoized provider, and a MainViewModel constructed directly here rather than taken
     * from the view model map.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      MainActivity_MembersInjector.injectFragmentInjector(instance, fragmentInjector());
      MainActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      MainActivity_MembersInjector.injectViewModel(instance, new MainViewModel());
      return instance;
    }

    /**
     * Delegates to injectMainActivity and drops its return value, because the activity is modified
     * in place.
     */
    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    /**
     * Nested inside the MainActivity subcomponent, so the fragment subcomponent it creates can
     * reach both this subcomponent's fragmentInjector() and the outer component's
     * viewModelFactory. create throws NullPointerException on a null fragment.
     */
    private final class HomeFragmentSubcomponentFactory
        implements HomeModule_ContributeHomeFragment.HomeFragmentSubcomponent.Factory {
      @Override
      public HomeModule_ContributeHomeFragment.HomeFragmentSubcomponent create(HomeFragment instance) {
        Preconditions.checkNotNull(instance);
        return new HomeFragmentSubcomponentImpl(instance);
      }
    }

    /**
     * Subcomponent for a single HomeFragment; it keeps no fields and does all its work in inject.
     */
    private final class HomeFragmentSubcomponentImpl
        implements HomeModule_ContributeHomeFragment.HomeFragmentSubcomponent {
      private HomeFragmentSubcomponentImpl(HomeFragment fragment) {


      }

      /**
       * Gives the fragment a new HomeViewModel and the shared ViewModelFactory. Its child fragment
       * injector is a new dispatching injector over the same nine-entry map, so nested fragments
       * resolve against the same classes as MainActivity's fragments.
       */
      private HomeFragment injectHomeFragment(HomeFragment instance) {
        HomeFragment_MembersInjector.injectViewModel(instance, new HomeViewModel());
        HomeFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
        HomeFragment_MembersInjector.injectChildFragmentInjector(instance, fragmentInjector());
        return instance;
      }

      /**
       * Delegates to injectHomeFragment; the fragment is modified in place.
       */
      @Override
      public void inject(HomeFragment activity) {
        injectHomeFragment(activity);
      }
    }
  }

  private final class DestroyScreenActivitySubcomponentImpl
      implements ActivityModuleBuilder_ContributeDestroyScreenActivity
          .DestroyScreenActivitySubcomponent {
    private DestroyScreenActivitySubcomponentImpl(DestroyScreenActivity activity) {

    }

    @Override
    public void inject(DestroyScreenActivity activity) {}
  }

  /**
   * Subcomponent for FireItemActivity. inject assigns a newly constructed FireItemViewModel and
   * the shared ViewModelFactory.
   */
  private final class FireItemActivitySubcomponentImpl
      implements ActivityModuleBuilder_ContributeFireItemActivity.FireItemActivitySubcomponent {
    private FireItemActivitySubcomponentImpl(FireItemActivity activity) {

    }

    /**
     * Each call constructs a new view model, so injecting the same activity twice replaces the
     * earlier view model, while the factory stays the same object.
     */
    private FireItemActivity injectFireItemActivity(FireItemActivity instance) {
      FireItemActivity_MembersInjector.injectViewModel(instance, new FireItemViewModel());
      FireItemActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      return instance;
    }

    @Override
    public void inject(FireItemActivity activity) {
      injectFireItemActivity(activity);
    }
  }

  /**
   * Subcomponent for CrackActivity, built by CrackActivitySubcomponentFactory for each dispatched
   * activity.
   */
  private final class CrackActivitySubcomponentImpl
      implements ActivityModuleBuilder_ContributeCrackActivity.CrackActivitySubcomponent {
    private CrackActivitySubcomponentImpl(CrackActivity activity) {

    }

    /**
     * Sets a new CrackActivityViewModel first, then the component-wide factory from the memoized
     * provider.
     */
    private CrackActivity injectCrackActivity(CrackActivity instance) {
      CrackActivity_MembersInjector.injectViewModel(instance, new CrackActivityViewModel());
      CrackActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      return instance;
    }

    @Override
    public void inject(CrackActivity activity) {
      injectCrackActivity(activity);
    }
  }

  /**
   * Subcomponent for DestroyActivity; the pattern matches the FireItemActivity subcomponent.
   */
  private final class DestroyActivitySubcomponentImpl
      implements ActivityModuleBuilder_ContributeDestroyActivity.DestroyActivitySubcomponent {
    private DestroyActivitySubcomponentImpl(DestroyActivity activity) {

    }

    /**
     * Each inject creates a fresh DestroyActivityViewModel, whereas viewModelFactory.get() returns
     * the instance cached by DoubleCheck.
     */
    private DestroyActivity injectDestroyActivity(DestroyActivity instance) {
      DestroyActivity_MembersInjector.injectViewModel(instance, new DestroyActivityViewModel());
      DestroyActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      return instance;
    }

    @Override
    public void inject(DestroyActivity activity) {
      injectDestroyActivity(activity);
    }
  }

  /**
   * Subcomponent for UserGuideActivity, created per activity by its factory after the null check.
   */
  private final class UserGuideActivitySubcomponentImpl
      implements ActivityModuleBuilder_ContributeUserGuideActivity.UserGuideActivitySubcomponent {
    private UserGuideActivitySubcomponentImpl(UserGuideActivity activity) {

    }

    /**
     * Assigns a new UserGuideViewModel and the shared ViewModelFactory, in that order.
     */
    private UserGuideActivity injectUserGuideActivity(UserGuideActivity instance) {
      UserGuideActivity_MembersInjector.injectViewModel(instance, new UserGuideViewModel());
      UserGuideActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      return instance;
    }

    @Override
    public void inject(UserGuideActivity activity) {
      injectUserGuideActivity(activity);
    }
  }

  /**
   * Subcomponent for HackerItemActivity, reached through the HackerItemActivity entry in
   * activityInjectorMap.
   */
  private final class HackerItemActivitySubcomponentImpl
      implements ActivityModuleBuilder_ContributeHackerItemActivity.HackerItemActivitySubcomponent {
    private HackerItemActivitySubcomponentImpl(HackerItemActivity activity) {

    }

    /**
     * Constructs a new HackerItemViewModel per call and reuses the component's single
     * ViewModelFactory.
     */
    private HackerItemActivity injectHackerItemActivity(HackerItemActivity instance) {
      HackerItemActivity_MembersInjector.injectViewModel(instance, new HackerItemViewModel());
      HackerItemActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      return instance;
    }

    @Override
    public void inject(HackerItemActivity activity) {
      injectHackerItemActivity(activity);
    }
  }

  /**
   * Subcomponent for ElectricActivity, the last of the eight activity subcomponents.
   */
  private final class ElectricActivitySubcomponentImpl
      implements ActivityModuleBuilder_ContributeElectricActivity.ElectricActivitySubcomponent {
    private ElectricActivitySubcomponentImpl(ElectricActivity activity) {

    }

    /**
     * Writes the factory before the view model, the reverse of the order used by the other
     * activity injectors; the factory is still the memoized shared instance.
     */
    private ElectricActivity injectElectricActivity(ElectricActivity instance) {
      ElectricActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      ElectricActivity_MembersInjector.injectViewModel(instance, new ElectricViewModel());
      return instance;
    }

    @Override
    public void inject(ElectricActivity activity) {
      injectElectricActivity(activity);
    }
  }
}
