// Kind 3 of LaunchEffectBlock (the debounced search of SearchUiKt.observeSearch), moved out of
// the build unchanged until observeSearch exists.

    public LaunchEffectBlock(Y_2 isDark, CoroutineScope backgroundScope, AuthManager videos, Y_2 galleryLauncher, Y_2 searchQuery, c0_2 filter, Y_2 activeState, Y_2 updateSupplier, Y_2 authModel, Y_2 activeFolderUri) {
        // Kind 3 selects the default branch below, which hands the stored fields to
        // SearchUiKt.observeSearch.
        this.kind = 3;

        this.stateA = isDark;
        this.scope = backgroundScope;
        this.model = videos;
        this.stateB = galleryLauncher;
        this.stateC = searchQuery;
        this.state = filter;
        this.stateD = activeState;
        // The context, extra and action slots have broader types, so the default branch casts each
        // one back before use.
        this.context = updateSupplier;
        this.extra = authModel;

        this.action = activeFolderUri;
    }


            default:
                /**
                 * The current value of stateA is read at each run and passed as the search text,
                 * while stateA itself is also passed as selectedTab.
                 */
                String text = (String) this.stateA.getValue();
                AuthManager videos = this.model;
                Y_2 galleryLauncher = this.stateB;
                Y_2 debounceTimer = (Y_2) this.context;
                Y_2 searchQuery = (Y_2) this.extra;
                Y_2 isMenuOpen = this.stateC;
                Y_2 selectedTab = this.stateA;
                c0_2 syncTrigger = this.state;
                Y_2 syncResult = this.stateD;
                Y_2 activeState = (Y_2) this.action;
                CoroutineScope scope = (CoroutineScope) this.scope;
                /**
                 * The arguments follow observeSearch's order, not the constructor's: for example,
                 * stateC (the searchQuery parameter) goes fourth.
                 */
                SearchUiKt.observeSearch(scope, videos, galleryLauncher, isMenuOpen, selectedTab, syncTrigger, syncResult, debounceTimer, searchQuery, activeState, text, false);
                break;
