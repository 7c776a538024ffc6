<?xml version="1.0" encoding="UTF-8"?>
<!-- The example site's stylesheet: the library stylesheet serves it as it is. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:import href="../temp/xsl/stylesheet.xsl"/>
</xsl:stylesheet>
