<?xml version="1.0" encoding="UTF-8"?>
<!--
	The library stylesheet, copied into a site's temp/xsl/ and imported by the site's xsl/stylesheet.xsl.
	Writes the content of <document> for the point point-index of temp/xml/points.xml: an element stays only
	where each of its attributes named after a dimension matches, as a regular expression, the point's
	position in that dimension. Dimension attributes are left out of the output.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
		xmlns:regex="xalan://Regex" exclude-result-prefixes="regex">
	<xsl:output method="html"/>
	<xsl:param name="point-index"/>
	<xsl:variable name="point" select="document('../xml/points.xml')/points/point[@id = $point-index]"/>

	<xsl:template match="/">
		<xsl:if test="//property[@name = 'php-features'] = 'yes'">@?php include 'functions.php'; ?@</xsl:if>
		<xsl:apply-templates select="//document/node()"/>
	</xsl:template>

	<xsl:template match="*">
		<xsl:variable name="misses">
			<xsl:for-each select="@*">
				<xsl:variable name="name" select="name()"/>
				<xsl:variable name="position" select="$point/position[@name = $name]"/>
				<xsl:if test="$position and not(regex:matches(string(.), string($position/@value)))">x</xsl:if>
			</xsl:for-each>
		</xsl:variable>
		<xsl:if test="$misses = ''">
			<xsl:copy>
				<xsl:copy-of select="@*[not(name() = $point/position/@name)]"/>
				<xsl:apply-templates/>
			</xsl:copy>
		</xsl:if>
	</xsl:template>
</xsl:stylesheet>
