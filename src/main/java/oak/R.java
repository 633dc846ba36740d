package oak;

public final class R {
	
	private R(){}
	
	public static final class attr {
		private attr(){}
		
		public static final int oakAllowSingleTap = 2130903522;

		public static final int oakAngle = 2130903523;

		public static final int oakAnimateOnClick = 2130903524;

		public static final int oakAspectRatio = 2130903525;

		public static final int oakBottomOffset = 2130903526;

		public static final int oakCancelDrawable = 2130903527;

		public static final int oakColors = 2130903528;

		public static final int oakContent = 2130903529;

		public static final int oakDirection = 2130903530;

		public static final int oakFillColor = 2130903531;

		public static final int oakFont = 2130903532;

		public static final int oakGlareColor = 2130903533;

		public static final int oakHandle = 2130903534;

		public static final int oakMask = 2130903535;

		public static final int oakMinTextSize = 2130903536;

		public static final int oakOverlay = 2130903537;

		public static final int oakPositions = 2130903538;

		public static final int oakProgressBarDrawable = 2130903539;

		public static final int oakRatioHeight = 2130903540;

		public static final int oakRatioWidth = 2130903541;

		public static final int oakSvgFillStart = 2130903542;

		public static final int oakSvgFillTime = 2130903543;

		public static final int oakSvgImageSizeX = 2130903544;

		public static final int oakSvgImageSizeY = 2130903545;

		public static final int oakSvgTraceTime = 2130903546;

		public static final int oakSvgTraceTimePerGlyph = 2130903547;

		public static final int oakTopMargin = 2130903548;

		public static final int oakTopOffset = 2130903549;
		
		public static final int cellFont = 2130903152;

		public static final int cellHeight = 2130903153;

		public static final int cellHorizontalBorderWidth = 2130903154;

		public static final int cellSelectedTextColor = 2130903155;

		public static final int cellTextColor = 2130903156;

		public static final int cellTextSize = 2130903157;

		public static final int cellVerticalBorderWidth = 2130903158;

		public static final int cellWidth = 2130903159;

		public static final int dataCellDrawable = 2130903247;

		public static final int dataCellSelectedDrawable = 2130903248;

		public static final int dataCellSelectedTextColor = 2130903249;

		public static final int dataCellTextColor = 2130903250;

		public static final int footerHeight = 2130903345;

		public static final int headerHeight = 2130903350;

		public static final int horizontalDividingLineColor = 2130903367;

		public static final int horizontalDividingLineWidth = 2130903368;

		public static final int leftFooterCornerCellDrawable = 2130903424;

		public static final int leftFooterCornerCellSelectedDrawable = 2130903425;

		public static final int leftHeaderCornerCellDrawable = 2130903426;

		public static final int leftHeaderCornerCellSelectedDrawable = 2130903427;

		public static final int showFooter = 2130903614;

		public static final int stickyColumnCellDrawable = 2130903643;

		public static final int stickyColumnCellSelectedDrawable = 2130903644;

		public static final int stickyColumnCellSelectedTextColor = 2130903645;

		public static final int stickyColumnCellTextColor = 2130903646;

		public static final int stickyColumns = 2130903647;

		public static final int stickyFooterCellDrawable = 2130903648;

		public static final int stickyFooterCellSelectedDrawable = 2130903649;

		public static final int stickyFooterCellSelectedTextColor = 2130903650;

		public static final int stickyFooterCellTextColor = 2130903651;

		public static final int stickyHeaderCellDrawable = 2130903652;

		public static final int stickyHeaderCellSelectedDrawable = 2130903653;

		public static final int stickyHeaderCellSelectedTextColor = 2130903654;

		public static final int stickyHeaderCellTextColor = 2130903655;

		public static final int verticalDividingLineColor = 2130903770;

		public static final int verticalDividingLineWidth = 2130903771;
	}
	public static final class drawable {
		private drawable(){}
		
		public static final int back = 2131165276;

		public static final int button_bg = 2131165282;

		public static final int button_bg_pressed = 2131165283;

		public static final int forward = 2131165320;

		public static final int refresh = 2131165370;

		public static final int web_button_bg = 2131165383;

		public static final int wta_logo_subtitle = 2131165384;

	}
	public static final class id {
		private id(){}
		
		public static final int animated_logo = 2131230758;

		public static final int back = 2131230762;

		public static final int button_container = 2131230770;

		public static final int forward = 2131230854;

		public static final int logo_subtitle = 2131230899;

		public static final int oak_content = 2131230951;

		public static final int oak_menu_back = 2131230952;

		public static final int oak_menu_forward = 2131230953;

		public static final int oak_menu_open_in_broswer = 2131230954;

		public static final int oak_menu_refresh = 2131230955;

		public static final int progress = 2131230966;

		public static final int refresh = 2131230971;

		public static final int webview = 2131231079;

	}
	public static final class layout {
		private layout(){}
		
		public static final int activity_fragment_host = 2131427357;

		public static final int animated_wta_logo_fragment = 2131427364;

		public static final int webview = 2131427467;

	}
	public static final class string {
		private string(){}
		
		public static final int content = 2131624047;

		public static final int oak_test = 2131624137;

		public static final int open_in_browser = 2131624139;

		public static final int refresh_in_menu = 2131624154;

	}
	public static final class styleable {
		private styleable(){}
		
		public static final int[] AnimatedSvgView = { 2130903542,
				2130903543, 2130903544, 2130903545, 2130903546, 2130903547 };

		public static final int AnimatedSvgView_oakSvgFillStart = 0;

		public static final int AnimatedSvgView_oakSvgFillTime = 1;

		public static final int AnimatedSvgView_oakSvgImageSizeX = 2;

		public static final int AnimatedSvgView_oakSvgImageSizeY = 3;

		public static final int AnimatedSvgView_oakSvgTraceTime = 4;

		public static final int AnimatedSvgView_oakSvgTraceTimePerGlyph = 5;

		public static final int[] AspectRatioLayout = { 2130903525 };

		public static final int AspectRatioLayout_oakAspectRatio = 0;

		public static final int[] BeastTextView = { 2130903523,
				2130903528, 2130903538 };

		public static final int BeastTextView_oakAngle = 0;

		public static final int BeastTextView_oakColors = 1;

		public static final int BeastTextView_oakPositions = 2;

		public static final int[] ButtonWithFont = { 2130903532 };

		public static final int ButtonWithFont_oakFont = 0;

		public static final int[] CancelEditText = { 2130903527,
				2130903532 };

		public static final int CancelEditText_oakCancelDrawable = 0;

		public static final int CancelEditText_oakFont = 1;

		public static final int[] CheckBoxWithFont = { 2130903532 };

		public static final int CheckBoxWithFont_oakFont = 0;

		public static final int[] CustomCircularProgressBar = { 2130903539 };

		public static final int CustomCircularProgressBar_oakProgressBarDrawable = 0;

		public static final int[] MaskedImageView = { 2130903531,
				2130903533, 2130903535, 2130903537 };

		public static final int MaskedImageView_oakFillColor = 0;

		public static final int MaskedImageView_oakGlareColor = 1;

		public static final int MaskedImageView_oakMask = 2;

		public static final int MaskedImageView_oakOverlay = 3;

		public static final int[] MultiDirectionSlidingDrawer = {
				2130903522, 2130903524, 2130903526, 2130903529,
				2130903530, 2130903534, 2130903548, 2130903549 };

		public static final int MultiDirectionSlidingDrawer_oakAllowSingleTap = 0;

		public static final int MultiDirectionSlidingDrawer_oakAnimateOnClick = 1;

		public static final int MultiDirectionSlidingDrawer_oakBottomOffset = 2;

		public static final int MultiDirectionSlidingDrawer_oakContent = 3;

		public static final int MultiDirectionSlidingDrawer_oakDirection = 4;

		public static final int MultiDirectionSlidingDrawer_oakHandle = 5;

		public static final int MultiDirectionSlidingDrawer_oakTopMargin = 6;

		public static final int MultiDirectionSlidingDrawer_oakTopOffset = 7;

		public static final int[] RatioLinearLayout = { 2130903540,
				2130903541 };

		public static final int RatioLinearLayout_oakRatioHeight = 0;

		public static final int RatioLinearLayout_oakRatioWidth = 1;

		public static final int[] ResizedTextView = { 2130903536 };

		public static final int ResizedTextView_oakMinTextSize = 0;

		public static final int[] SpreadsheetView = { 2130903152,
				2130903153, 2130903154, 2130903155,
				2130903156, 2130903157, 2130903158,
				2130903159, 2130903247, 2130903248,
				2130903249, 2130903250, 2130903345,
				2130903350, 2130903367, 2130903368,
				2130903424, 2130903425, 2130903426,
				2130903427, 2130903614, 2130903643,
				2130903644, 2130903645, 2130903646,
				2130903647, 2130903648, 2130903649,
				2130903650, 2130903651, 2130903652,
				2130903653, 2130903654, 2130903655,
				2130903770, 2130903771 };

		public static final int SpreadsheetView_cellFont = 0;

		public static final int SpreadsheetView_cellHeight = 1;

		public static final int SpreadsheetView_cellHorizontalBorderWidth = 2;

		public static final int SpreadsheetView_cellSelectedTextColor = 3;

		public static final int SpreadsheetView_cellTextColor = 4;

		public static final int SpreadsheetView_cellTextSize = 5;

		public static final int SpreadsheetView_cellVerticalBorderWidth = 6;

		public static final int SpreadsheetView_cellWidth = 7;

		public static final int SpreadsheetView_dataCellDrawable = 8;

		public static final int SpreadsheetView_dataCellSelectedDrawable = 9;

		public static final int SpreadsheetView_dataCellSelectedTextColor = 10;

		public static final int SpreadsheetView_dataCellTextColor = 11;

		public static final int SpreadsheetView_footerHeight = 12;

		public static final int SpreadsheetView_headerHeight = 13;

		public static final int SpreadsheetView_horizontalDividingLineColor = 14;

		public static final int SpreadsheetView_horizontalDividingLineWidth = 15;

		public static final int SpreadsheetView_leftFooterCornerCellDrawable = 16;

		public static final int SpreadsheetView_leftFooterCornerCellSelectedDrawable = 17;

		public static final int SpreadsheetView_leftHeaderCornerCellDrawable = 18;

		public static final int SpreadsheetView_leftHeaderCornerCellSelectedDrawable = 19;

		public static final int SpreadsheetView_showFooter = 20;

		public static final int SpreadsheetView_stickyColumnCellDrawable = 21;

		public static final int SpreadsheetView_stickyColumnCellSelectedDrawable = 22;

		public static final int SpreadsheetView_stickyColumnCellSelectedTextColor = 23;

		public static final int SpreadsheetView_stickyColumnCellTextColor = 24;

		public static final int SpreadsheetView_stickyColumns = 25;

		public static final int SpreadsheetView_stickyFooterCellDrawable = 26;

		public static final int SpreadsheetView_stickyFooterCellSelectedDrawable = 27;

		public static final int SpreadsheetView_stickyFooterCellSelectedTextColor = 28;

		public static final int SpreadsheetView_stickyFooterCellTextColor = 29;

		public static final int SpreadsheetView_stickyHeaderCellDrawable = 30;

		public static final int SpreadsheetView_stickyHeaderCellSelectedDrawable = 31;

		public static final int SpreadsheetView_stickyHeaderCellSelectedTextColor = 32;

		public static final int SpreadsheetView_stickyHeaderCellTextColor = 33;

		public static final int SpreadsheetView_verticalDividingLineColor = 34;

		public static final int SpreadsheetView_verticalDividingLineWidth = 35;

		public static final int[] TextViewWithFont = { 2130903532 };

		public static final int TextViewWithFont_oakFont = 0;

	}

}
