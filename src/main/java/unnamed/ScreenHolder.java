package unnamed;

final class ScreenHolder {

	TreeNode screen;

}
