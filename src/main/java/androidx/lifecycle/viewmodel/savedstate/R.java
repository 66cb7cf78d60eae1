package androidx.lifecycle.viewmodel.savedstate;

final public class R {
    final public static class id {
        public static int view_tree_saved_state_registry_owner = 0x7F080243;
        public static int view_tree_view_model_store_owner = 0x7F080244;

        private id() {}
    }
    private R() {}

}
