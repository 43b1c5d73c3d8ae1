package com.selbebex.kelu.service.footprint;

/**
 * The JSON parsers under the names the screens call them by: each nested class is the parser of
 * service.json of the same name (MsgJsonParser is the footprint parser).
 */
public class JsonHelper {

	public static class CommonJson extends com.selbebex.kelu.service.json.CommonJson {
	}

	public static class MsgJsonParser extends com.selbebex.kelu.service.json.FootprintJsonParser {
	}

	public static class OrgPostJsonParser extends com.selbebex.kelu.service.json.OrgPostJsonParser {
	}

	public static class OrgReplyJsonParser extends com.selbebex.kelu.service.json.OrgReplyJsonParser {
	}

	public static class ZoneReplyJsonParser extends com.selbebex.kelu.service.json.ZoneReplyJsonParser {
	}
}
