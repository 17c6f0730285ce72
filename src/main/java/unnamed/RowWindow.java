package unnamed;

final class RowWindow {

	RowNode screen;

}
