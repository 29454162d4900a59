package net.sollavia.layer;

/**
 * Static helpers over native language and type-name tables. The static block binds the natives on
 * first use of the class.
 */
class YZModelTool {

	static {
		System.loadLibrary("modelView");
	}

	static void setLanguageType(BIMData.LanguageType type) {
		nativeSetLanguageType(type.value());
	}

	/**
	 * The native int is mapped back through LanguageType.valueOf(int), so an unmapped value
	 * behaves as that method does.
	 */
	static BIMData.LanguageType getLanguageType() {
		return BIMData.LanguageType.valueOf(nativeGetLanguageType());
	}
	
	static String getCategoryTypeName(int type) {
		return nativeGetCategoryTypeName(type);
	}
	
	static String getDomainTypeName(int type) {
		return nativeGetDomainTypeName(type);
	}
	
	/**
	 * This is the reverse lookup of getCategoryTypeName.
	 */
	static int getCategoryType(String category) {
		return nativeGetCategoryType(category);
	}
	
	static int getDomainType(String domain) {
		return nativeGetDomainType(domain);
	}

	/*----------   Native Methods   ----------*/
	/** 设置语言类型*/
	static native void nativeSetLanguageType(int type);

	/** 返回语言类型*/
	static native int nativeGetLanguageType();

	/** 得到类别类型名称*/
	static native String nativeGetCategoryTypeName(int type);

	/** 得到领域类型名称*/
	static native String nativeGetDomainTypeName(int type);
	
	/** 得到类别类型*/
	static native int nativeGetCategoryType(String category);
	
	/** 得到领域类型*/
	static native int nativeGetDomainType(String domain);
	
}
